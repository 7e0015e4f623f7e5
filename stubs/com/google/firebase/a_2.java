// Stand-in for the default Firebase app: one per application; its only component (d) is remote
// config.
package com.google.firebase;

import android.app.ActivityThread;
import android.app.Application;
import android.content.Context;

public final class a_2 {
    private static a_2 f;
    private final Context e;
    public final b_2 d;

    private a_2(Context context) {
        e = context;
        d = new b_2(new f6.k_2(context));
    }

    public static synchronized a_2 c() {
        Application app = ActivityThread.currentApplication();
        if (f == null || f.e != app) f = new a_2(app);
        return f;
    }

    /** Checks that the app has not been deleted; it never is here. */
    public void a() {
    }

    /** The app's components by type. */
    public static final class b_2 {
        private final Object b;

        b_2(Object component) {
            b = component;
        }

        public <T> T a(Class<T> type) {
            return type.cast(b);
        }
    }
}
