// Stand-in for a signed-in Google account: the display name and when the sign-in expires.
package com.google.android.gms.auth.api.signin;

import android.os.Parcel;
import android.os.Parcelable;

public final class GoogleSignInAccount implements Parcelable {
    public final String d;
    /** The expiry time, in seconds since the epoch. */
    public final long k;

    public GoogleSignInAccount(String displayName, long expirySeconds) {
        d = displayName;
        k = expirySeconds;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(d);
        out.writeLong(k);
    }
}
