// Stand-in for the Play services availability check. The services are the stand-ins of stubs/, in
// this process, so they are always available (status 0).
package w1;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;

public final class e_2 {
    public static final e_2 d = new e_2();

    public int c(Context context, f_2 version) {
        return 0;
    }

    /** Whether the user can mend it: services missing (1), old (2), disabled (3), invalid (9). */
    public boolean f(int status) {
        return status == 1 || status == 2 || status == 3 || status == 9;
    }

    public Dialog d(Activity activity, int status, int requestCode) {
        return new AlertDialog.Builder(activity)
                .setMessage("Google Play services are not available (" + status + ").").create();
    }
}
