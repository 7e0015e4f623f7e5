// Stand-in for the AndroidX view helpers: hands on to the platform's View calls.
package viewcompat;

import android.graphics.Rect;
import android.view.View;

public class ViewCompat {
    public static class ClipBoundsHelper {
        public static Rect getClipBounds(View view) {
            return view.getClipBounds();
        }

        public static void setClipBounds(View view, Rect rect) {
            view.setClipBounds(rect);
        }
    }
}
