// Stand-in for the Play Games leaderboards client: keeps the player's latest submitted score on
// each leaderboard (a) in memory and answers score reads from it. The leaderboards screen's intent
// has the action com.google.android.gms.games.SHOW_LEADERBOARDS.
package y2;

import android.app.Activity;
import android.content.Intent;

import java.time.LocalDate;
import java.util.HashMap;
import java.util.Map;

public final class g_2 implements k2.i_2 {
    public final Map<String, n2.a_2> a = new HashMap<>();
    private final k2.g_2 b;

    public g_2(Activity activity, k2.g_2 options) {
        b = options;
    }

    public f3.i_2<Intent> e(f_2 request) {
        return b.c(() -> new Intent("com.google.android.gms.games.SHOW_LEADERBOARDS"));
    }

    /** Reads the player's score; a daily read sees only a score submitted today. */
    public f3.i_2<k2.b_2> e(h_2 request) {
        return b.c(() -> {
            n2.a_2 score = a.get(request.a);
            boolean seen = score != null
                    && (request.b != 0 || score.b == LocalDate.now().toEpochDay());
            return new k2.b_2(seen ? score : null);
        });
    }

    public void g(String leaderboardId, long score) {
        a.put(leaderboardId, new n2.a_2(score));
    }
}
