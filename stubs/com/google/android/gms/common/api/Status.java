// Stand-in for the status of a Play services call: a code (0 or less is success) and a message.
package com.google.android.gms.common.api;

import android.os.Parcel;
import android.os.Parcelable;

public final class Status implements Parcelable {
    public static final Status i = new Status(0, null);
    /** An internal error. */
    public static final Status k = new Status(8, null);
    public final int e;
    public final String f;

    public Status(int statusCode, String message) {
        e = statusCode;
        f = message;
    }

    public boolean C0() {
        return e <= 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeInt(e);
        out.writeString(f);
    }
}
