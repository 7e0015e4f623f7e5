// Stand-in for the request that reads the player's score on a leaderboard: time span 0 daily,
// 2 all time; collection 0 public.
package y2;

public final class h_2 {
    public final String a;
    public final int b;

    public h_2(String leaderboardId, int timeSpan, int collection) {
        a = leaderboardId;
        b = timeSpan;
    }
}
