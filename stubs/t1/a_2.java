// Stand-in for the Google sign-in client: its options, its context and the sign-in mode; signing
// out forgets the saved account.
package t1;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.c_2;

public final class a_2 {
    /** Takes the account out of a sign-in result. */
    public static final g_2 k = new g_2();
    public final Context a;
    public final GoogleSignInOptions d;
    public final c_2 h = new c_2();

    public a_2(Activity activity, GoogleSignInOptions options) {
        a = activity.getApplicationContext();
        d = options;
    }

    /** The sign-in mode: 4 (sign-in through Play services) while they are available, else 2. */
    public int f() {
        return w1.e_2.d.c(a, w1.f_2.a) == 0 ? 4 : 2;
    }

    /** Signs out: the saved account and options are cleared. */
    public f3.i_2<Void> e() {
        u1.n_2 store = u1.n_2.a(a);
        synchronized (store) {
            store.b = null;
            store.c = null;
        }
        return f3.l_2.d(null);
    }
}
