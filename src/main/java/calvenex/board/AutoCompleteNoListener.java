package calvenex.board;

import android.content.DialogInterface;

/**
 * "No" of the auto-complete dialog: the player finishes by hand and is not asked again this game;
 * the last move to a foundation still wins through MoveAnimatorListener.
 */
public class AutoCompleteNoListener implements DialogInterface.OnClickListener {
  public final CalvenexBoardView game;

  public AutoCompleteNoListener(CalvenexBoardView game) {
    this.game = game;
  }

  @Override
  public void onClick(DialogInterface dialog, int id) {
    this.game.started = false;
  }
}
