// Stand-in for the request for the all-leaderboards screen's intent.
package y2;

public final class f_2 {
    public static final f_2 d = new f_2();
}
