package calvenex.board;

import net.garrolix.klondikesolitaire.CardImageView;

/** End of one card's flight from the deal point to the stock: tracked as a tableau deal flight. */
public class DealStockAnimationListener extends DealTableauAnimationListener {
  public DealStockAnimationListener(CalvenexBoardView game, CardImageView view) {
    super(game, view);
  }
}
