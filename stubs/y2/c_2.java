// Stand-in for the Play Games events client: keeps each event's count (a) in memory.
package y2;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public final class c_2 implements k2.d_2 {
    public final Map<String, Integer> a = new HashMap<>();

    public c_2(Activity activity, k2.g_2 options) {
    }

    public void f(d_2 request) {
        a.merge(request.a, request.b, Integer::sum);
    }
}
