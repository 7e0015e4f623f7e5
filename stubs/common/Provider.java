// Stand-in for the provider type of the common library; its default instance holds no state.
package common;

public interface Provider {
}
