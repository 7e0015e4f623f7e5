package calvenex.board;

import android.content.DialogInterface;

/** New-game button of the win dialog: deals again with the board's current settings. */
public class NewGameClickListener implements DialogInterface.OnClickListener {
  public final CalvenexBoardView game;

  public NewGameClickListener(CalvenexBoardView game) {
    this.game = game;
  }

  @Override
  public void onClick(DialogInterface dialog, int id) {
    game.startNewGame(game.animationName, game.backgroundName, game.soundEnabled, game.autoCompleteEnabled,
        game.messagesEnabled);
  }
}
