// Stand-in for Firebase Analytics: the app only obtains it and logs no events.
package com.google.firebase.analytics;

import android.content.Context;

public final class FirebaseAnalytics {
    private static final FirebaseAnalytics a = new FirebaseAnalytics();

    public static FirebaseAnalytics getInstance(Context context) {
        return a;
    }
}
