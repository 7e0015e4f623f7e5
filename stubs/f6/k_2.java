// Stand-in for the remote config component: holds the default remote config.
package f6;

import android.content.Context;

public final class k_2 {
    private final c_2 a;

    public k_2(Context context) {
        a = new c_2(context);
    }

    public c_2 c() {
        return a;
    }
}
