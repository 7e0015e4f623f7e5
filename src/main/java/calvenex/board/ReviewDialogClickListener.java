/*
 * Asks the player to confirm, then requests in-app review info and starts a new game once the
 * review step is over. Cancel only re-hides the system UI. OK runs ReviewFlow, which builds a
 * ReviewManager and gets a Task of ReviewInfo. That task has either already failed when there is
 * no service connection or is completed by a request sent over the connection.
 * ReviewResultListener then decides whether to launch the review activity or start the game
 * straight away.
 */
package calvenex.board;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import com.google.android.play.core.review.ReviewInfo;

import logging.Logger;
import net.garrolix.klondikesolitaire.R;
import review.ReviewManager;
import review.ReviewManagerImpl;
import reviewinternal.ReviewException;
import reviewinternal.ReviewInfoRequest;
import tasks.Task;
import tasks.TaskCompletionSource;

public class ReviewDialogClickListener implements View.OnClickListener {
  public final net.garrolix.klondikesolitaire.SettingsFragment game;

  public ReviewDialogClickListener(net.garrolix.klondikesolitaire.SettingsFragment game) {
    this.game = game;
  }

  @Override
  public void onClick(View v) {
    AlertDialog.Builder builder =
      new AlertDialog.Builder(this.game.boardView.getContext()).setTitle(R.string.are_you_sure);
    builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
      @Override
      public void onClick(DialogInterface dialog, int id) {
        // User cancelled the dialog
        ReviewDialogClickListener.this.game.boardView.setSystemUiVisibility(CalvenexBoardView.HIDE_SYSTEM_UI_FLAGS);
      }
    });
    builder.setPositiveButton(R.string.ok, new ReviewFlow());
    builder.show();
  }

  public final class ReviewFlow implements DialogInterface.OnClickListener {
    /**
     * Gives ReviewResultListener and ReviewFlowCompleteListener a way back to the settings
     * fragment.
     */
    public final ReviewDialogClickListener outer = ReviewDialogClickListener.this;

    @Override
    public void onClick(DialogInterface dialog, int id) {
      net.garrolix.klondikesolitaire.SettingsFragment game = ReviewDialogClickListener.this.game;
      // Counted on every OK press, before the review request is made.
      game.boardView.setupCount++;

      // Obtain an instance of ReviewManager
      Context appContext = game.appContext;
      Context applicationContext = appContext.getApplicationContext();
      // Prefers the application context and falls back to the given one when getApplicationContext
      // returns null.
      Context context = applicationContext != null ? applicationContext : appContext;
      ReviewManager manager = new ReviewManager(new ReviewManagerImpl(context));

      // Request a ReviewInfo object, including information necessary to launch the dialog.
      ReviewManagerImpl impl = manager.impl;
      Logger logger = ReviewManagerImpl.logger;
      logger.info("requestInAppReview (%s)", impl.packageName);
      Task<ReviewInfo> request;
      // Without a connection the failure comes back as an already-failed task, so the listener
      // still runs, and its failure branch starts the new game.
      if (impl.connection == null) {
        logger.error("Play Store app is either not installed or not the official version");
        ReviewException exception = new ReviewException(-1, 1);
        request = new Task<>();
        request.setException(exception);
      } else {
        TaskCompletionSource<ReviewInfo> completionSource = new TaskCompletionSource<>();
        // The same completion source goes into the request and into the execute call, and its task
        // is what the listener waits on.
        impl.connection.execute(new ReviewInfoRequest(impl, completionSource, completionSource), completionSource);
        request = completionSource.task;
      }

      // Add a listener to trigger the flow.
      request.addOnCompleteListener(new ReviewResultListener(this, manager));
    }
  }
}
