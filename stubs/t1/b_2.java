// Stand-in for a sign-in result: its status and the account, if any.
package t1;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.h_2;

public final class b_2 implements h_2 {
    public final Status d;
    public final GoogleSignInAccount e;

    public b_2(GoogleSignInAccount account, Status status) {
        e = account;
        d = status;
    }

    @Override
    public Status a() {
        return d;
    }
}
