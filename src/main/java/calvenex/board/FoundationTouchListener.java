package calvenex.board;

import android.view.MotionEvent;
import android.view.View;

/**
 * Touches on a foundation slot image. Cards on a foundation lie above its slot and take their
 * own touches, so this sees only an empty foundation, which has no card to move: the gesture is
 * consumed and nothing changes.
 */
public class FoundationTouchListener implements View.OnTouchListener {
  public FoundationTouchListener(CalvenexBoardView game) {
  }

  @Override
  public boolean onTouch(View v, MotionEvent event) {
    return true;
  }
}
