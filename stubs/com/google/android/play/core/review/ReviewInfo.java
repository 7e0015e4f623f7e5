// Stand-in for the Play Core ReviewInfo: the review screen's confirmation intent, or a no-op when
// the store has nothing to show.
package com.google.android.play.core.review;

import android.app.PendingIntent;

public final class ReviewInfo {
    private final PendingIntent confirmation;
    private final boolean noOp;

    public ReviewInfo(PendingIntent confirmation, boolean noOp) {
        this.confirmation = confirmation;
        this.noOp = noOp;
    }

    /** The review screen's confirmation intent. */
    public PendingIntent a() {
        return confirmation;
    }

    /** True when there is no review screen to show. */
    public boolean b() {
        return noOp;
    }
}
