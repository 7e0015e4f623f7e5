// Stand-in for the Play Core request for a ReviewInfo: turns the store's answer into the result of
// the request's task.
package reviewinternal;

import android.app.PendingIntent;

import com.google.android.play.core.review.ReviewInfo;

import review.ReviewManagerImpl;
import tasks.TaskCompletionSource;

public final class ReviewInfoRequest {
    private final TaskCompletionSource<ReviewInfo> answer;

    public ReviewInfoRequest(ReviewManagerImpl impl, TaskCompletionSource<ReviewInfo> failure,
            TaskCompletionSource<ReviewInfo> answer) {
        this.answer = answer;
    }

    void onStoreAnswer(PendingIntent reviewScreen) {
        answer.setResult(new ReviewInfo(reviewScreen, reviewScreen == null));
    }
}
