// Stand-in for the AndroidX fragment: a platform Fragment.
package androidx.fragment.app;

import android.app.Fragment;

public class p_2 extends Fragment {
}
