// Stand-in for the Play Games options: the signed-in account that the clients act for.
package k2;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.Status;

import java.util.function.Supplier;

public final class g_2 {
    public final GoogleSignInAccount b;

    private g_2(GoogleSignInAccount account) {
        b = account;
    }

    public static g_2 a(GoogleSignInAccount account) {
        return new g_2(account);
    }

    /**
     * Runs a request for this account. The service answers only while the sign-in has not
     * expired; after that the task fails with status 4 (sign-in required).
     */
    public <T> f3.i_2<T> c(Supplier<T> request) {
        if (System.currentTimeMillis() / 1000L >= b.k) {
            return f3.l_2.c(new x1.a_2(new Status(4, "Sign-in expired")));
        }
        return f3.l_2.d(request.get());
    }
}
