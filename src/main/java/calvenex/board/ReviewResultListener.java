/*
 * Handles the result of the review info request. On success it gets a flow task, which is either
 * already finished or completed through the wrapper activity's result receiver, and chains
 * ReviewFlowCompleteListener onto it to start the new game. On failure it starts the new game at
 * once with the same settings.
 */
package calvenex.board;

import android.app.Activity;
import android.content.Intent;

import com.google.android.play.core.common.PlayCoreDialogWrapperActivity;
import com.google.android.play.core.review.ReviewInfo;

import review.ReviewManager;
import review.ReviewResultReceiver;
import tasks.OnCompleteListener;
import tasks.Task;
import tasks.TaskCompletionSource;

public final class ReviewResultListener implements OnCompleteListener {
  public final ReviewManager reviewManager;
  public final ReviewDialogClickListener.ReviewFlow dialogListener;

  @Override
  public final void onComplete(Task task) {
    ReviewDialogClickListener.ReviewFlow flow = this.dialogListener;
    ReviewManager manager = this.reviewManager;
    if (task.isSuccessful()) {
      ReviewInfo reviewInfo = (ReviewInfo) task.getResult();
      Activity activity = flow.outer.game.getActivity();
      Task<Void> flowTask;
      // When b() returns true no activity is launched; a task already holding a null result is
      // used, so the new game starts straight away.
      if (reviewInfo.b()) {
        flowTask = new Task<>();
        flowTask.setResult((Void) null);
      } else {
        Intent intent = new Intent(activity, PlayCoreDialogWrapperActivity.class);
        intent.putExtra("confirmation_intent", reviewInfo.a());
        // Passes the host window's current system UI visibility flags to the wrapper activity.
        intent.putExtra("window_flags", activity.getWindow().getDecorView().getWindowSystemUiVisibility());
        TaskCompletionSource taskCompletionSource = new TaskCompletionSource<>();
        // The receiver holds the completion source that flowTask comes from, so the new game waits
        // for the wrapper activity's result.
        intent.putExtra("result_receiver", new ReviewResultReceiver(manager.handler, taskCompletionSource));
        activity.startActivity(intent);
        flowTask = taskCompletionSource.task;
      }
      flowTask.addOnCompleteListener(new ReviewFlowCompleteListener(flow));
    } else {
      // Same default and call as ReviewFlowCompleteListener, so a failed request still leads to a
      // new game.
      if (flow.outer.game.animation == null) flow.outer.game.animation = "Overshoot Animation";
      flow.outer.game.boardView.startNewGame(
          flow.outer.game.animation, flow.outer.game.backgroundColor, flow.outer.game.soundEnabled,
          flow.outer.game.autocompleteEnabled, flow.outer.game.messageEnabled);
    }
  }

  public ReviewResultListener(ReviewDialogClickListener.ReviewFlow dialogListener, ReviewManager reviewManager) {
    this.dialogListener = dialogListener;
    this.reviewManager = reviewManager;
  }
}
