// Stand-in for the connection to the Play Store's in-app review service. Only a test makes one:
// the store answers every review request with the review screen it was made with (null: nothing
// to show).
package reviewinternal;

import android.app.PendingIntent;

import com.google.android.play.core.review.ReviewInfo;

import tasks.TaskCompletionSource;

public final class StoreConnection {
    private final PendingIntent reviewScreen;

    public StoreConnection(PendingIntent reviewScreen) {
        this.reviewScreen = reviewScreen;
    }

    /** Runs the request against the store; source is the task that the request answers. */
    public void execute(ReviewInfoRequest request, TaskCompletionSource<ReviewInfo> source) {
        request.onStoreAnswer(reviewScreen);
    }
}
