// Stand-in for the request for the current player.
package y2;

public final class j_2 {
    public static final j_2 d = new j_2();
}
