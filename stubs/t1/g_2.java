// Stand-in for the converter from a sign-in result to its account.
package t1;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

public final class g_2 {
    public GoogleSignInAccount a(b_2 result) {
        return result.e;
    }
}
