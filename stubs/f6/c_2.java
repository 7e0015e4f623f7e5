// Stand-in for remote config, held in memory: the defaults (f), the active values (e) and the fetch
// handler (g) with the fetched values. Its executor (c) runs work at once. There is no server, so a
// fetch brings nothing new. A value is read from the active values, then from the defaults.
package f6;

import android.content.Context;

import java.util.concurrent.Executor;

public final class c_2 {
    public Context a;
    public final Executor c = f3.k_2.b;
    public final g6.c_2 e = new g6.c_2();
    public final g6.c_2 f = new g6.c_2();
    public final com.google.firebase.remoteconfig.internal.a_2 g;

    c_2(Context context) {
        a = context;
        g = new com.google.firebase.remoteconfig.internal.a_2(c, new g6.c_2(), new g6.e_2(context));
    }

    /** The value of a key as a long; 0 when no container has one that parses. */
    public long a(String key) {
        for (g6.c_2 cache : new g6.c_2[] {e, f}) {
            g6.d_2 container = cache.a;
            String value = container == null ? null : container.b.optString(key, null);
            if (value != null) {
                try {
                    return Long.parseLong(value);
                } catch (NumberFormatException ignored) {
                    // Not a long here: try the next container.
                }
            }
        }
        return 0L;
    }
}
