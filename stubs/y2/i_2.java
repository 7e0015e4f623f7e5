// Stand-in for the Play Games players client: the current player bears the signed-in account's
// name.
package y2;

import android.app.Activity;

public final class i_2 implements k2.p_2 {
    private final k2.g_2 a;

    public i_2(Activity activity, k2.g_2 options) {
        a = options;
    }

    public f3.i_2<k2.j_2> d(int kind, e_2 call) {
        return a.c(() -> new k2.j_2(a.b.d));
    }
}
