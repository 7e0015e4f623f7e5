// Stand-in for a Play services call whose result arrives as a pending result.
package com.google.android.gms.common.api.internal;

import com.google.android.gms.common.api.h_2;

public abstract class b_2<R extends h_2> extends BasePendingResult<R> {
    /** Runs the call, which sets its result. */
    public abstract void j();
}
