// Stand-in for the Play Games players client, as the app holds it.
package k2;

public interface p_2 {
}
