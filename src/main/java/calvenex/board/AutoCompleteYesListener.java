package calvenex.board;

import android.content.DialogInterface;

/** "Yes" of the auto-complete dialog: the remaining cards fly to the foundations. */
public class AutoCompleteYesListener implements DialogInterface.OnClickListener {
  public final CalvenexBoardView game;

  public AutoCompleteYesListener(CalvenexBoardView game) {
    this.game = game;
  }

  @Override
  public void onClick(DialogInterface dialog, int id) {
    // As the auto-complete branch of MoveAnimatorListener: started is cleared so it runs once.
    this.game.started = false;
    this.game.autoComplete();
  }
}
