package calvenex.board;

import android.animation.Animator;

import net.garrolix.klondikesolitaire.CardImageView;

/** End of one auto-complete flight to a foundation: tracked as a deal flight, then the win check. */
public class AutoMoveAnimationListener extends DealTableauAnimationListener {
  public AutoMoveAnimationListener(CalvenexBoardView game, CardImageView view) {
    super(game, view);
  }

  @Override
  public void onAnimationEnd(Animator animation) {
    super.onAnimationEnd(animation);
    // The flights leave 200 ms apart and last equally long, so the last one queued lands last.
    if (game.autoMoveIndex == game.autoMoveCount && game.autoMoveCards[game.autoMoveCount - 1].view == this.view) {
      // As in MoveAnimatorListener, the win is marked as handled first.
      game.winHandled = true;
      game.onGameWon();
    }
  }
}
