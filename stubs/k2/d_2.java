// Stand-in for the Play Games events client, as the app holds it.
package k2;

public interface d_2 {
}
