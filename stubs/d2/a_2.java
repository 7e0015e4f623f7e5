// Stand-in for the debug logger of Play services.
package d2;

import android.util.Log;

public final class a_2 {
    private final String b;

    public a_2(String tag) {
        b = tag;
    }

    public void a(String message) {
        Log.d(b, message);
    }
}
