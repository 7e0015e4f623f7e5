/*
 * Passes a card's touch-down to the board view's onCardTouched along with that card and the event.
 * It also claims move and up so the gesture stays with this view. Any other action, such as
 * cancel, returns false.
 */
package calvenex.board;

import android.view.MotionEvent;
import android.view.View;

import net.garrolix.klondikesolitaire.CardImageView;

public class CardTouchListener implements View.OnTouchListener {
  public final CardImageView card;
  public final CalvenexBoardView game;

  public CardTouchListener(CalvenexBoardView game, CardImageView card) {
    this.game = game;
    this.card = card;
  }

  @Override
  public boolean onTouch(View v, MotionEvent event) {
    if (event.getAction() == MotionEvent.ACTION_DOWN) {
      CalvenexBoardView.onCardTouched(this.game, this.card, event);
      return true;
    } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
      return true;
    } else if (event.getAction() == MotionEvent.ACTION_UP) {
      return true;
    }
    return false;
  }
}
