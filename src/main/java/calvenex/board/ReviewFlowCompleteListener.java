/*
 * Runs when the review flow task finishes, whether it succeeded or not. It starts a new game on
 * the board view with the settings fragment's animation, background colour, sound, auto-complete
 * and message options, using "Overshoot Animation" when no animation is set.
 */
package calvenex.board;

import tasks.OnCompleteListener;
import tasks.Task;

public final class ReviewFlowCompleteListener implements OnCompleteListener {
  public final ReviewDialogClickListener.ReviewFlow reviewFlow;

  @Override
  public final void onComplete(Task task) {
    if (this.reviewFlow.outer.game.animation == null)
      this.reviewFlow.outer.game.animation = "Overshoot Animation";

    this.reviewFlow.outer.game.boardView.startNewGame(
        this.reviewFlow.outer.game.animation, this.reviewFlow.outer.game.backgroundColor,
        this.reviewFlow.outer.game.soundEnabled, this.reviewFlow.outer.game.autocompleteEnabled,
        this.reviewFlow.outer.game.messageEnabled);
  }

  public ReviewFlowCompleteListener(ReviewDialogClickListener.ReviewFlow reviewFlow) {
    this.reviewFlow = reviewFlow;
  }
}
