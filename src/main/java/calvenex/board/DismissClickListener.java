package calvenex.board;

import android.content.DialogInterface;

/** Dismiss button of the win dialog: the dialog closes and the board stays as won. */
public class DismissClickListener implements DialogInterface.OnClickListener {
  public final CalvenexBoardView game;

  public DismissClickListener(CalvenexBoardView game) {
    this.game = game;
  }

  @Override
  public void onClick(DialogInterface dialog, int id) {
    // Reapplies the board's system UI flags, as the other dialogs' buttons do.
    this.game.setSystemUiVisibility(CalvenexBoardView.HIDE_SYSTEM_UI_FLAGS);
  }
}
