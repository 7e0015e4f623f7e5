package calvenex.board;

import android.animation.Animator;

import net.garrolix.klondikesolitaire.CardImageView;

/** End of a drawn card's flight from the stock to its place beside it. */
public class DrawAnimationListener extends DealTableauAnimationListener {
  public DrawAnimationListener(CalvenexBoardView game, CardImageView view) {
    super(game, view);
  }

  @Override
  public void onAnimationEnd(Animator animation) {
    // drawTask has already counted this card, so revealIndex is its 1-based cell.
    this.game.setDrawnCardsFaceUp(this.game.revealIndex);
    // An empty stock shows its marker, whose touch turns the waste over.
    if (this.game.gameState.stockTop == -1) CalvenexBoardView.setStockVisible(this.game, true);
    super.onAnimationEnd(animation);
  }
}
