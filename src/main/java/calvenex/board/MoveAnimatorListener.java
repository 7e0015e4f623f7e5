package calvenex.board;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

public class MoveAnimatorListener extends AnimatorListenerAdapter {
  public final CalvenexBoardView game;

  public MoveAnimatorListener(CalvenexBoardView game) {
    this.game = game;
  }

  @Override
  public void onAnimationStart(Animator animation) {
    // Running animators are tracked from start and dropped at end.
    this.game.animators.add(animation);
  }

  @Override
  public void onAnimationEnd(Animator animation) {
    this.game.moves++;
    this.game.updateScore();
    // Reveal the top card of every tableau pile.
    for (int i = 0; i < 7; i++) {
      Card c = game.gameState.getTopTableauCard(i);
      // Skips the placeholder card that empty piles return.
      if (c.rank != 0 || c.suit != 0) {
        game.cardViews[c.suit][c.rank].setImageDrawable(game.cardDrawables[c.suit][c.rank]);
        c.view = game.cardViews[c.suit][c.rank];
        // The flip sound plays only when the card was still face down.
        if (!c.faceUp && game.soundPool != null && game.soundEnabled)
          game.soundPool.play(
              game.soundIds.get(3), 0.35f, 0.35f, 1, 0, 1.0f);
        c.faceUp = true;
        game.boardLayout.invalidate();
      }
    }
    if (this.game.gameState.wasteTop > -1 && !this.game.gameState.hasDrawnCell(0)) {
      if (this.game.stockDrawn) this.game.drawFromStock();
    }
    this.game.animators.remove(animation);
    if (this.game.gameState.isWon()) {
      // The win routine runs only once every moving animation has finished. Setting winHandled
      // first keeps later animation ends from calling it again.
      if (!this.game.winHandled && !this.game.autoFinishHandled
          && this.game.movingCount == this.game.animatedCount) {
        this.game.winHandled = true;
        this.game.onGameWon();
      }
    }
    if (this.game.gameState.canAutoFinish()) {
      if (!this.game.winHandled && !this.game.autoFinishHandled && this.game.started
          && this.game.movingCount == this.game.animatedCount) {
        if (this.game.autoCompleteEnabled) {
          // autoFinishHandled is set on both paths, so later animation ends skip this block.
          this.game.autoFinishHandled = true;
          this.game.started = false;
          this.game.autoComplete();
        } else {
          this.game.autoFinishHandled = true;
          CalvenexBoardView.showAutoCompleteDialog(this.game);
        }
      }
    }
  }
}
