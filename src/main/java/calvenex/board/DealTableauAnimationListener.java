package calvenex.board;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import net.garrolix.klondikesolitaire.CardImageView;

/**
 * End of one card's flight from the deal point to its tableau column. The stock deal, draw and
 * auto-complete flights extend it.
 */
public class DealTableauAnimationListener extends AnimatorListenerAdapter {
  public final CalvenexBoardView game;
  public final CardImageView view;

  public DealTableauAnimationListener(CalvenexBoardView game, CardImageView view) {
    this.game = game;
    this.view = view;
  }

  @Override
  public void onAnimationStart(Animator animation) {
    this.game.animators.add(animation);
  }

  @Override
  public void onAnimationEnd(Animator animation) {
    this.game.animatingViews.remove(this.view);
    this.game.animators.remove(animation);
  }
}
