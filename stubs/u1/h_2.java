// Stand-in for the silent sign-in call to the sign-in service. No service stands behind it, so it
// knows no account beyond the saved one that the caller has already checked: it ends with status 4
// (sign-in required).
package u1;

import android.content.Context;

import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.c_2;
import com.google.android.gms.common.api.internal.b_2;

public final class h_2 extends b_2<t1.b_2> {
    public h_2(c_2 client, Context context, GoogleSignInOptions options) {
    }

    @Override
    public void j() {
        g(new t1.b_2(null, new Status(4, null)));
    }
}
