/*
 * Plain JUnit checks of BoardState's rules and of ObjectStack's deck, with no screen. They cover
 * foundation order, run checks, the conditions for auto-finish, the win test, empty-slot
 * placeholders and shuffling. Sizes and tops in BoardState are top indexes, so -1 means empty and
 * 0 means one card.
 */
package calvenex.board;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.junit.Test;

import util.ObjectStack;

/** The rules of BoardState and the deck of ObjectStack. */
public class BoardStateTest {
  /**
   * JUnit makes a new instance for each test, so every test starts from a fresh state.
   */
  private final BoardState state = new BoardState();

  private Card push(int pile, int suit, int rank, boolean faceUp) {
    Card card = new Card(suit, rank);
    card.faceUp = faceUp;
    state.pushTableau(pile, card);
    return card;
  }

  @Test
  public void foundationTakesAceThenNextRankOfItsSuit() {
    // With all foundations empty only an ace is accepted; a 2 of suit 2 is refused.
    assertFalse(state.canMoveToFoundation(new Card(2, 2)));
    assertTrue(state.canMoveToFoundation(new Card(2, 1)));
    state.pushFoundation(2, new Card(2, 1));
    assertTrue(state.canMoveToFoundation(new Card(2, 2)));
    // After the ace only the 2 fits: a 3 skips a rank and a second ace repeats one.
    assertFalse(state.canMoveToFoundation(new Card(2, 3)));
    assertFalse(state.canMoveToFoundation(new Card(2, 1)));
    // The other suits are still empty.
    assertFalse(state.canMoveToFoundation(new Card(3, 2)));
    // getFoundationCard gives the top of that suit's foundation, here the ace.
    assertEquals(1, state.getFoundationCard(2).rank);
  }

  @Test
  public void runAlternatesColoursAndDescends() {
    // Column 0 becomes black 9 face down, then red 8, black 7 and red 6.
    push(0, 1, 9, false);
    push(0, 2, 8, true);  // red 8
    push(0, 0, 7, true);  // black 7
    push(0, 3, 6, true);  // red 6
    // isValidRun(pile, start) checks from start up to the top: from the 8, and from the 6 alone.
    assertTrue(state.isValidRun(0, 1));
    assertTrue(state.isValidRun(0, 3));
    // The black 9 under the red 8 continues it too, face down or not.
    assertTrue(state.isValidRun(0, 0));
    push(1, 2, 8, true);
    push(1, 3, 7, true);  // red on red
    // Red 8 under red 7 breaks the alternation.
    assertFalse(state.isValidRun(1, 0));
    push(2, 0, 8, true);
    push(2, 3, 6, true);  // skips a rank
    assertFalse(state.isValidRun(2, 0));
    // The first face-up card is at index 1, leaving one face-down card and three face-up cards.
    assertEquals(1, state.indexOfFirstFaceUp(0));
    assertEquals(1, state.countFaceDown(0));
    assertEquals(3, state.countFaceUp(0));
  }

  @Test
  public void autoFinishNeedsEmptyStockWasteAndDrawnCardsAndAllFaceUp() {
    // A fresh state reads as a full stock of placeholders.
    assertEquals(23, state.stockTop);
    assertFalse(state.canAutoFinish());
    // With the stock emptied, a face-down queen still blocks auto-finish.
    state.stockTop = -1;
    push(0, 0, 13, true);
    Card queen = push(0, 2, 12, false);
    assertFalse(state.canAutoFinish());
    queen.faceUp = true;
    assertTrue(state.canAutoFinish());
    // A drawn cell with top index 0 holds one card, and that blocks auto-finish.
    state.drawnCells[0] = new Card(1, 1);
    state.drawnCellTops[0] = 0;
    assertFalse(state.canAutoFinish());
    state.popDrawnCell(0);
    // wasteTop is raised before the store, so the first waste card lands at index 0.
    state.waste[++state.wasteTop] = new Card(1, 1);
    assertFalse(state.canAutoFinish());
  }

  @Test
  public void wonWhenAllFourFoundationsHoldKings() {
    for (int suit = 0; suit < 4; suit++)
      for (int rank = 1; rank <= 13; rank++) {
        // Checked before each push, so the state is not won through 51 cards; the 52nd, the last
        // king, wins.
        assertFalse(state.isWon());
        state.pushFoundation(suit, new Card(suit, rank));
      }
    assertTrue(state.isWon());
    // Lowering foundation 3's top index takes its king back out of the count.
    state.foundationSizes[3]--;
    assertFalse(state.isWon());
  }

  @Test
  public void emptySlotsGiveThePlaceholder() {
    // Empty or out-of-range positions give this shared rank-0 card, never null.
    Card blank = state.emptyCard;
    assertEquals(0, blank.rank);
    assertSame(blank, state.getTopTableauCard(0));
    assertSame(blank, state.getTopTableauCard(-1));
    // Popping an empty column returns the placeholder, and the column's size then reads -1.
    assertSame(blank, state.popTableauCard(0));
    assertEquals(-1, state.tableauSizes[0]);
    assertSame(blank, state.peekFoundationTop(1));
    assertSame(blank, state.getDrawnCell(3));
    assertSame(blank, state.popDrawnCell(0));
    assertEquals(-1, state.indexOfFirstFaceUp(0));
    assertEquals(-1, state.topDrawnCellIndex());
    assertFalse(state.isTopDrawnCell(-1));
    // Placeholders are not counted as cards.
    state.pushTableau(0, blank);
    assertEquals(0, state.countFaceDown(0) + state.countFaceUp(0));
  }

  @Test
  public void deckHoldsEachCardOnceAndShufflesUnlessOrdered() {
    // In the ordered deck, suit 0's ace comes first and suit 3's king last, and names follow
    // card_suit_rank.
    ObjectStack ordered = new ObjectStack(1, true);
    Card[] cards = (Card[]) ordered.elements;
    assertEquals(52, ordered.size);
    assertEquals("card_0_1", cards[0].name);
    assertEquals("card_3_13", cards[51].name);
    // The shuffled deck holds the same 52 names; names also fails on a repeated name or a rank
    // outside 1 to 13.
    assertEquals(names(cards), names((Card[]) new ObjectStack(1, false).elements));
    assertEquals(104, new ObjectStack(2, true).size);
    // Two deals differ (the chance that two shuffles agree is 1 in 52!).
    assertNotEquals(Arrays.asList(names(new BoardState())), Arrays.asList(names(new BoardState())));
    BoardState dealt = new BoardState();
    // A fresh BoardState's pool gives 52 face-down cards, then null once it is empty.
    for (int i = 0; i < 52; i++) assertFalse(dealt.takeFromCardPool().faceUp);
    assertNull(dealt.takeFromCardPool());
  }

  private static Set<String> names(Card[] cards) {
    Set<String> names = new HashSet<>();
    // Set.add is false for a repeat, so the assertion catches duplicates as well as bad ranks.
    for (Card card : cards) assertTrue(card.rank >= 1 && card.rank <= 13 && names.add(card.name));
    return names;
  }

  private static String[] names(BoardState dealt) {
    String[] order = new String[52];
    // Takes all 52 cards in pool order, so two fresh states can be compared deal for deal.
    for (int i = 0; i < 52; i++) order[i] = dealt.takeFromCardPool().name;
    return order;
  }
}
