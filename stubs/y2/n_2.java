// Stand-in for the Play Games achievements client: keeps the unlocked achievements (a) and the
// steps sent to incremental ones (b) in memory. The achievements screen's intent has the action
// com.google.android.gms.games.SHOW_ACHIEVEMENTS.
package y2;

import android.app.Activity;
import android.content.Intent;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public final class n_2 implements k2.a_2 {
    public final Set<String> a = new HashSet<>();
    public final Map<String, Integer> b = new HashMap<>();
    private final k2.g_2 c;

    public n_2(Activity activity, k2.g_2 options) {
        c = options;
    }

    /** Runs a call; the first number tells a read (0) from a write (1). */
    public f3.i_2<Object> d(int kind, e_2 call) {
        Object request = call.b;
        return c.c(() -> {
            if (request == m_2.d) {
                return new Intent("com.google.android.gms.games.SHOW_ACHIEVEMENTS");
            }
            if (request instanceof x2.ee) a.add(((x2.ee) request).a);
            else b.merge(((d_2) request).a, ((d_2) request).b, Integer::sum);
            return null;
        });
    }
}
