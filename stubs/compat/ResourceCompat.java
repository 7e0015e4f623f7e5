// Stand-in for the AndroidX resources compat helper: loads a drawable through the platform.
package compat;

import android.content.Context;
import android.graphics.drawable.Drawable;

public final class ResourceCompat {
    public static final class Loader {
        public static Drawable load(Context context, int id) {
            return context.getDrawable(id);
        }
    }
}
