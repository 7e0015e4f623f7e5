/*
 * On a touch-down while the stock is empty, recycles the cards. Occupied drawn cells move onto the
 * waste, then the whole waste goes back face down onto the stock with the current theme's card
 * back, and setStockVisible is called with false. A touch-down on a non-empty stock is consumed
 * with no effect here, and every other action returns false.
 */
package calvenex.board;

import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;

import compat.ResourceCompat;
import net.garrolix.klondikesolitaire.CardImageView;
import net.garrolix.klondikesolitaire.R;

public class StockTouchListener implements View.OnTouchListener {
  public final CalvenexBoardView board;

  public StockTouchListener(CalvenexBoardView board) {
    this.board = board;
  }

  @Override
  public boolean onTouch(View v, MotionEvent event) {
    if (event.getAction() == MotionEvent.ACTION_DOWN) {
      if (board.gameState.stockTop == -1) {
        // Occupied drawn cells go onto the waste first, cell 0 upward, so those cards end at the
        // bottom of the new stock.
        for (int i = 0; i < 3; i++) {
          if (board.gameState.hasDrawnCell(i)) {
            Card cellCard = board.gameState.drawnCells[i];
            board.gameState.drawnCells[i] = board.gameState.emptyCard;
            // The cell is emptied in two ways: the sentinel replaces its card and its top index
            // drops by one.
            board.gameState.drawnCellTops[i] = (board.gameState.drawnCellTops[i] - 1);
            board.gameState.waste[++board.gameState.wasteTop] = cellCard;
          }
        }
        // MoveAnimatorListener draws again after an animation only while stockDrawn is true, so
        // clearing it stops that chain.
        board.stockDrawn = false;
        Drawable back = null;
        // A null themeIndex counts as 0; indexes 0..8 each pick a back, and any other value falls
        // back to the same back as 0.
        switch (board.themeIndex != null ? board.themeIndex.intValue() : 0) {
          case 0:
            back = ResourceCompat.Loader.load(board.context, R.drawable.moonscape);
            break;
          case 1:
            back = ResourceCompat.Loader.load(board.context, R.drawable.dolphin);
            break;
          case 2:
            back = ResourceCompat.Loader.load(board.context, R.drawable.farm);
            break;
          case 3:
            back = ResourceCompat.Loader.load(board.context, R.drawable.jungle);
            break;
          case 4:
            back = ResourceCompat.Loader.load(board.context, R.drawable.lighthouse);
            break;
          case 5:
            back = ResourceCompat.Loader.load(board.context, R.drawable.parrot);
            break;
          case 6:
            back = ResourceCompat.Loader.load(board.context, R.drawable.sailboat);
            break;
          case 7:
            back = ResourceCompat.Loader.load(board.context, R.drawable.tropics);
            break;
          case 8:
            back = ResourceCompat.Loader.load(board.context, R.drawable.waterfall);
            break;
          default:
            back = ResourceCompat.Loader.load(board.context, R.drawable.moonscape);
        }
        // Turn the whole waste pile face down back onto the stock.
        while (board.gameState.wasteTop > -1) {
          Card card = board.gameState.waste[board.gameState.wasteTop--];
          card.faceUp = false;
          // Every recycled card must already have a view, since its view is re-imaged and moved
          // here.
          CardImageView imageView = card.view;
          imageView.setImageDrawable(back);
          imageView.setVisibility(View.VISIBLE);
          // Places every view at the stock spot, gap * 11 across and topMargin down.
          imageView.setX(board.gap * 11);
          imageView.setY(board.topMargin);
          imageView.setLocation(4);
          board.gameState.stock[++board.gameState.stockTop] = card;
        }
        CalvenexBoardView.setStockVisible(this.board, false);
      }
      return true;
    }
    return false;
  }
}
