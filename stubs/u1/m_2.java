// Stand-in for the sign-in helpers: the logger and the intent of the sign-in screen (action
// com.google.android.gms.auth.GOOGLE_SIGN_IN, in the app's package).
package u1;

import android.content.Context;
import android.content.Intent;

import com.google.android.gms.auth.api.signin.GoogleSignInOptions;

public final class m_2 {
    public static final d2.a_2 a = new d2.a_2("GoogleSignInCommon");

    public static Intent a(Context context, GoogleSignInOptions options) {
        return new Intent("com.google.android.gms.auth.GOOGLE_SIGN_IN")
                .setPackage(context.getPackageName());
    }
}
