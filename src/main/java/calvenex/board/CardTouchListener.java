package calvenex.board;

import android.view.MotionEvent;
import android.view.View;

import net.garrolix.klondikesolitaire.CardImageView;

public class CardTouchListener implements View.OnTouchListener {
  public final CardImageView card;
  public final CalvenexBoardView game;

  public CardTouchListener(CalvenexBoardView g, CardImageView c) {
    this.game = g;
    this.card = c;
  }

  @Override
  public boolean onTouch(View v, MotionEvent event) {
    // Only ACTION_DOWN triggers a move. MOVE and UP are consumed without action, so no other view
    // handles the rest of the gesture.
    if (event.getAction() == MotionEvent.ACTION_DOWN) {
      CalvenexBoardView g = this.game;
      CardImageView c = this.card;
      CalvenexBoardView.onCardTouched(g, c, event);
      return true;
    } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
      return true;
    } else if (event.getAction() == MotionEvent.ACTION_UP) {
      return true;
    }
    return false;
  }
}
