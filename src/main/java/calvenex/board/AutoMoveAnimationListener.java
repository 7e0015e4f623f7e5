package calvenex.board;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import net.garrolix.klondikesolitaire.CardImageView;

/** End of one auto-complete flight to a foundation. */
public class AutoMoveAnimationListener extends AnimatorListenerAdapter {
  public final CalvenexBoardView game;
  public final CardImageView view;

  public AutoMoveAnimationListener(CalvenexBoardView g, CardImageView v) {
    this.game = g;
    this.view = v;
  }

  @Override
  public void onAnimationStart(Animator animation) {
    this.game.animators.add(animation);
  }

  @Override
  public void onAnimationEnd(Animator animation) {
    this.game.animatingViews.remove(this.view);
    this.game.animators.remove(animation);
    // The flights leave 200 ms apart and last equally long, so the last one queued lands last.
    CalvenexBoardView g = this.game;
    if (g.autoMoveIndex == g.autoMoveCount && g.autoMoveCards[g.autoMoveCount - 1].view == this.view) {
      // As in MoveAnimatorListener, moveInProgress marks the win as handled.
      g.moveInProgress = true;
      g.onGameWon();
    }
  }
}
