// Stand-in for the AndroidX fragment activity: a platform Activity whose fragments the platform manages.
package androidx.fragment.app;

import android.app.Activity;

public class s_2 extends Activity {
    /** The fragment manager of this activity. */
    public b0_2 E() {
        return new b0_2(getFragmentManager());
    }
}
