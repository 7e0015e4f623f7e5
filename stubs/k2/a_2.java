// Stand-in for the Play Games achievements client, as the app holds it.
package k2;

public interface a_2 {
}
