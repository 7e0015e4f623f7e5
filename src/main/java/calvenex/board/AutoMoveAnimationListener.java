package calvenex.board;

import android.animation.Animator;

import net.garrolix.klondikesolitaire.CardImageView;

/** End of one auto-complete flight to a foundation: tracked as a deal flight, then the win check. */
public class AutoMoveAnimationListener extends DealTableauAnimationListener {
  public AutoMoveAnimationListener(CalvenexBoardView g, CardImageView v) {
    super(g, v);
  }

  @Override
  public void onAnimationEnd(Animator animation) {
    super.onAnimationEnd(animation);
    // The flights leave 200 ms apart and last equally long, so the last one queued lands last.
    CalvenexBoardView g = this.game;
    if (g.autoMoveIndex == g.autoMoveCount && g.autoMoveCards[g.autoMoveCount - 1].view == this.view) {
      // As in MoveAnimatorListener, moveInProgress marks the win as handled.
      g.moveInProgress = true;
      g.onGameWon();
    }
  }
}
