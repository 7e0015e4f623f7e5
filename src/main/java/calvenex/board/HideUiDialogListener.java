/*
 * Any click on the attached dialog button hides the system UI again by reapplying the board view's
 * HIDE_SYSTEM_UI_FLAGS.
 */
package calvenex.board;

import android.content.DialogInterface;

public class HideUiDialogListener implements DialogInterface.OnClickListener {
  public final net.garrolix.klondikesolitaire.SettingsFragment game;

  public HideUiDialogListener(net.garrolix.klondikesolitaire.SettingsFragment game) {
    this.game = game;
  }

  @Override
  public void onClick(DialogInterface dialog, int id) {
    this.game.boardView.setSystemUiVisibility(CalvenexBoardView.HIDE_SYSTEM_UI_FLAGS);
  }
}
