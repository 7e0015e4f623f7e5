/*
 * Keeps the whole solitaire board in fixed arrays: seven tableau piles, a waste, a 24-slot stock,
 * four foundations indexed by suit and three drawn cells, each with a top index where -1 means
 * empty. A shared emptyCard (suit 0, rank 0) fills unused slots and is returned in place of null,
 * and callers test for it by rank 0. Callers push, pop and peek through these helpers or read the
 * public arrays directly, and the rule checks for foundation moves, runs, the win and auto-finish
 * all read those same indexes. Each size holds the index of the top card, not a count.
 */
package calvenex.board;

import util.ObjectStack;

public final class BoardState {
  /**
   * Sentinel with suit 0 and rank 0; countFaceDown and countFaceUp skip it by its rank.
   */
  public Card emptyCard;
  public int pointTotal;
  public ObjectStack cardPool;

  /**
   * Index of each pile's top card, -1 when the pile is empty, so a pile of three cards has size 2.
   */
  public int[] tableauSizes;
  public Card[] waste;
  public int wasteTop;
  public Card[] stock;
  public int stockTop;
  public boolean[][] tableauHighlighted;
  public boolean[] drawnCellHighlighted;
  public Card[][] foundations;
  public int[] foundationSizes;
  public Card[] drawnCells;
  public int[] drawnCellTops;
  public Card[][] tableau;

  public BoardState() {
    this.emptyCard = new Card(0, 0);
    this.cardPool = new ObjectStack(1, false);
    this.tableau = new Card[7][20];
    this.tableauSizes = new int[7];

    this.waste = new Card[24];
    this.wasteTop = -1;
    for (int i = 0; i < 7; i++) {
      this.tableauSizes[i] = -1;
      for (int j = 0; j < 20; j++) this.tableau[i][j] = emptyCard;
    }
    this.stock = new Card[24];
    this.stockTop = -1;
    // Fills every stock slot with the sentinel and leaves stockTop at 23, a full stock of
    // sentinels.
    for (int j = 0; j < 24; j++) {
      stock[j] = emptyCard;
      stockTop = j;
    }

    this.tableauHighlighted = new boolean[7][20];
    for (int i = 0; i < 7; i++)
      for (int j = 0; j < 20; j++) tableauHighlighted[i][j] = false;
    this.drawnCellHighlighted = new boolean[4];
    for (int i = 0; i < 4; i++) drawnCellHighlighted[i] = false;

    this.foundations = new Card[4][13];

    this.foundationSizes = new int[4];
    for (int i = 0; i < 4; i++) {
      foundationSizes[i] = -1;
      // Only slot 0 gets the sentinel; higher slots stay null until pushFoundation fills them.
      foundations[i][0] = emptyCard;
    }

    this.drawnCells = new Card[3];
    this.drawnCellTops = new int[3];
    for (int i = 0; i < 3; i++) {
      drawnCells[i] = emptyCard;
      drawnCellTops[i] = -1;
    }
  }

  /**
   * Accepts an ace on an empty foundation of its own suit, or a card exactly one rank above that
   * foundation's top; e.g. with rank 4 on top only rank 5 passes. The suit must be 0..3 or the
   * array lookup throws.
   */
  public boolean canMoveToFoundation(Card card) {
    if (this.foundationSizes[card.suit] == -1 && card.rank == 1) return true;
    else if (this.foundationSizes[card.suit] > -1) {
      if (this.getFoundationCard(card.suit).rank == (card.rank - 1)) return true;
      else return false;
    }
    return false;
  }

  /**
   * Size 12 is the index of the thirteenth card, so this holds only when all four foundations run
   * from ace to king.
   */
  public boolean isWon() {
    if (foundationSizes[0] == 12 && foundationSizes[1] == 12 && foundationSizes[2] == 12
        && foundationSizes[3] == 12) return true;
    return false;
  }

  /**
   * Pops the last element of the pool's backing array, or gives null when the pool is empty; the
   * elements must be a Card[] or the cast fails.
   */
  public Card takeFromCardPool() {
    return this.cardPool.size == 0 ? null
        : ((Card[]) this.cardPool.elements)[--this.cardPool.size];
  }

  /**
   * Scans from the bottom up and returns the index of the lowest face-up card, or -1 for an empty
   * pile or one with no face-up card.
   */
  public int indexOfFirstFaceUp(int pile) {
    if (tableauSizes[pile] == -1) return -1;
    for (int ci = 0; ci <= tableauSizes[pile]; ci++)
      if (this.tableau[pile][ci].faceUp) return ci;
    return -1;
  }

  public Card getDrawnCell(int pile) {
    // Indexes outside 0..2 give the sentinel instead of throwing; a cell in range is returned
    // whether or not drawnCellTops marks it occupied.
    if (pile > -1 && pile < 3) return drawnCells[pile];
    else return this.emptyCard;
  }

  public Card getTableauCard(int i, int j) {
    return this.tableau[i][j];
  }

  public int countFaceDown(int pile) {
    int result = 0;
    if (this.tableauSizes[pile] == -1) return 0;
    else if (this.tableauSizes[pile] > -1) {
      for (int i = 0; i <= tableauSizes[pile]; i++) {
        // Rank-0 sentinels are not counted as real cards.
        if (this.tableau[pile][i].rank == 0) continue;
        if (!this.tableau[pile][i].faceUp) result++;
      }
    }
    return result;
  }

  public int countFaceUp(int pile) {
    int result = 0;
    if (this.tableauSizes[pile] == -1) return 0;
    else if (this.tableauSizes[pile] > -1) {
      for (int i = 0; i <= tableauSizes[pile]; i++) {
        if (this.tableau[pile][i].rank == 0) continue;
        if (this.tableau[pile][i].faceUp) result++;
      }
    }
    return result;
  }

  public Card getTopTableauCard(int pile) {
    if (pile > -1) {
      // A negative pile index or an empty pile gives the sentinel.
      if (tableauSizes[pile] > -1) return this.tableau[pile][tableauSizes[pile]];
      else return this.emptyCard;
    } else return this.emptyCard;
  }

  public Card popTableauCard(int pile) {
    if (pile > -1) {
      // Returns the top card and lowers the top index by one; the slot keeps its old reference.
      if (tableauSizes[pile] > -1) return this.tableau[pile][tableauSizes[pile]--];
      else return this.emptyCard;
    } else return this.emptyCard;
  }

  public Card getFoundationCard(int suit) {
    // There is no empty check, and on an empty foundation the index is -1, so the access throws.
    // canMoveToFoundation checks the size before calling this, and peekFoundationTop is the
    // checked form.
    return this.foundations[suit][foundationSizes[suit]];
  }

  public int topDrawnCellIndex() {
    // Checks cell 2, then 1, then 0 and returns the highest occupied cell, or -1 when none is
    // occupied.
    if (drawnCellTops[2] > -1) return 2;
    if (drawnCellTops[1] > -1) return 1;
    if (drawnCellTops[0] > -1) return 0;
    return -1;
  }

  public boolean hasDrawnCell(int index) {
    return drawnCellTops[index] > -1;
  }

  public boolean canAutoFinish() {
    // Auto-finish needs an empty stock and waste, no occupied drawn cell and every tableau card
    // face up.
    if ((wasteTop == -1) && (stockTop == -1) && !hasDrawnCell(0) && !hasDrawnCell(1)
        && !hasDrawnCell(2)) {
      for (int i = 0; i < 7; i++) {
        // j runs up to the size, so an empty pile (-1) skips the loop.
        for (int j = 0; j <= this.tableauSizes[i]; j++) {
          if (!this.tableau[i][j].faceUp) {
            return false;
          }
        }
      }
      return true;
    }
    return false;
  }

  public boolean isTopDrawnCell(int pile) {
    // -1 is rejected first because topDrawnCellIndex also returns -1 when every cell is empty,
    // which would otherwise count as a match.
    if (pile == -1) return false;
    else return topDrawnCellIndex() == pile;
  }

  // A run is valid when colours alternate and ranks descend by one.
  public boolean isValidRun(int pile, int cardIndex) {
    if (tableauSizes[pile] == cardIndex) return true;
    // Each card is compared with the one below it. Black 7, red 6, black 5 passes, while a red 6
    // on a red 7, or a 4 on a 6, fails. A run of one card passes at once.
    for (int i = cardIndex + 1; i <= tableauSizes[pile]; i++) {
      if (tableau[pile][i].isRed() == tableau[pile][i - 1].isRed()) return false;
      else if (tableau[pile][i].rank + 1 != tableau[pile][i - 1].rank) return false;
    }
    return true;
  }

  public Card peekFoundationTop(int suit) {
    if (foundationSizes[suit] > -1) return foundations[suit][foundationSizes[suit]];
    else return this.emptyCard;
  }

  public Card popDrawnCell(int pile) {
    Card card = this.emptyCard;
    // An empty cell gives the sentinel and leaves its index unchanged; an occupied cell keeps its
    // card in drawnCells while its top index drops.
    if (drawnCellTops[pile] > -1) {
      card = drawnCells[pile];
      drawnCellTops[pile]--;
    }
    return card;
  }

  public void pushTableau(int pile, Card card) {
    if (pile != -1) {
      if (this.tableauSizes[pile] < 20) {
        // Pre-incrementing the size makes it index the new top card; pile -1 is ignored.
        tableau[pile][++this.tableauSizes[pile]] = card;
      }
    }
  }

  public void pushFoundation(int suit, Card card) {
    // Rank order is not checked here but by canMoveToFoundation.
    if (foundationSizes[suit] < 13) foundations[suit][++foundationSizes[suit]] = card;
  }
}
