// Stand-in for the argument checks of Play services.
package com.google.android.gms.common.internal;

public final class f_2 {
    public static <T> T i(T value, Object message) {
        if (value == null) throw new NullPointerException(String.valueOf(message));
        return value;
    }
}
