// Stand-in for the AndroidX fragment manager: hands on to the platform FragmentManager.
package androidx.fragment.app;

import android.app.FragmentManager;

public class b0_2 {
    public final FragmentManager manager;

    public b0_2(FragmentManager manager) {
        this.manager = manager;
    }
}
