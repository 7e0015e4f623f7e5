package calvenex.board;

import android.content.DialogInterface;

/** New-game button of the win dialog: deals again with the board's current settings. */
public class NewGameClickListener implements DialogInterface.OnClickListener {
  public final CalvenexBoardView game;

  public NewGameClickListener(CalvenexBoardView g) {
    this.game = g;
  }

  @Override
  public void onClick(DialogInterface dialog, int id) {
    CalvenexBoardView g = this.game;
    g.startNewGame(g.animationName, g.backgroundName, g.soundEnabled, g.autoCompleteEnabled,
        g.messagesEnabled);
  }
}
