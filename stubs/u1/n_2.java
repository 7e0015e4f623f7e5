// Stand-in for the saved sign-in: the account (b) and the options it was signed in with (c),
// kept in memory, one store per application. Empty until the sign-in screen (or a test) saves
// an account.
package u1;

import android.content.Context;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;

public final class n_2 {
    private static n_2 d;
    private final Context e;
    public GoogleSignInAccount b;
    public GoogleSignInOptions c;

    private n_2(Context context) {
        e = context;
    }

    public static synchronized n_2 a(Context context) {
        Context app = context.getApplicationContext();
        if (d == null || d.e != app) d = new n_2(app);
        return d;
    }
}
