/*
 * Checks the board's rule methods on the real game screen under Robolectric in landscape. openGame
 * builds MainActivity, shows the game screen, runs the main looper so the board exists, then swaps
 * in an empty BoardState. Each test lays out cards with put, which binds Card and view to each
 * other, and taps with a raw touch event, so moves go through the views' own touch handling.
 */
package calvenex.board;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.MotionEvent;

import net.garrolix.klondikesolitaire.CardImageView;
import net.garrolix.klondikesolitaire.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The board's rules on the real game screen, in a state laid out card by card. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "land")
public class BoardRulesTest {
  private CalvenexBoardView board;

  @Before
  public void openGame() {
    MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    activity.showSettings();
    shadowOf(Looper.getMainLooper()).idle();
    board = activity.settingsFragment.boardView;
    // A fresh BoardState reads as a full stock with top index 23; setting -1 empties it, so only
    // the cards a test places are in play.
    board.gameState = new BoardState();
    board.gameState.stockTop = -1;
  }

  /** Lays a card on a column with its view, as startNewGame does. */
  private Card put(int pile, int suit, int rank, boolean faceUp) {
    Card card = new Card(suit, rank);
    card.faceUp = faceUp;
    // Reuses the board's own view for that suit and rank, so each suit and rank can be put only
    // once per test.
    CardImageView view = board.cardViews[suit][rank];
    view.setCard(card);
    view.setLocation(1);
    card.view = view;
    board.gameState.pushTableau(pile, card);
    return card;
  }

  private void tap(Card card) {
    // A single ACTION_DOWN, with no ACTION_UP, is all the tests below send before checking a move.
    card.view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
  }

  @Test
  public void targetColumnIsFirstFittingTopElseAnEmptyColumnForAKing() {
    put(0, 0, 8, true);  // black 8
    put(1, 2, 8, true);  // red 8
    put(3, 1, 8, true);  // black 8
    // Suits 0 and 1 are black, 2 and 3 red. A red 7 fits the black 8s in columns 0 and 3: the
    // first wins, and excluding 0 leaves 3.
    assertEquals(0, board.findTargetColumn(new Card(3, 7)));
    assertEquals(3, board.findTargetColumnExcept(new Card(3, 7), 0));
    assertEquals(1, board.findTargetColumn(new Card(0, 7)));
    assertEquals(-1, board.findTargetColumnExcept(new Card(0, 7), 1));
    assertEquals(-1, board.findTargetColumn(new Card(0, 5)));
    // Column 2 was never filled, so a king goes there; the Except call below still gives 2 even
    // with column 2 excluded.
    assertEquals(2, board.findTargetColumn(new Card(2, 13)));
    assertEquals(2, board.findTargetColumnExcept(new Card(2, 13), 2));
  }

  @Test
  public void scoreLosesAPointPerFiveSecondsAndGainsTheTimeBonusOnAWin() {
    // Pairs of elapsed milliseconds and expected timeBonus. The bonus is 0 at zero time and 2000
    // up to two minutes. It then falls in steps to 1000 by seven minutes, holds at ten minutes and
    // drops to 0 one millisecond past it.
    int[][] tiers = {{0, 0}, {60_000, 2000}, {120_000, 2000}, {150_000, 1900}, {170_000, 1800},
        {180_000, 1800}, {210_000, 1700}, {240_000, 1600}, {270_000, 1500}, {300_000, 1400},
        {330_000, 1200}, {420_000, 1000}, {600_000, 1000}, {600_001, 0}};
    for (int[] tier : tiers) {
      board.elapsedMillis = tier[0];
      board.updateScore();
      assertEquals("at " + tier[0] + " ms", tier[1], board.timeBonus);
    }
    board.gameState.pointTotal = 120;
    board.elapsedMillis = 95_000;
    board.updateScore();
    // 95 s costs 19 points (95 / 5), so 120 - 19 = 101, and the score view shows it.
    assertEquals(101, board.score);
    assertEquals("Score: 101", board.scoreView.getText().toString());
    board.gameState.pointTotal = 10;
    board.updateScore();
    // 10 - 19 would be -9; the expected 0 shows the score floors at zero.
    assertEquals(0, board.score);
    board.gameState.pointTotal = 120;
    board.won = true;
    board.hintsUsed = 2;
    board.updateScore();
    // A win adds the 2000 bonus, since 95 s is under two minutes, and 2 hints cost 10.
    assertEquals(101 + 2000 - 10, board.score);
  }

  @Test
  public void aFoundationCardIsRedirectedToAColumnUntilItsCountRunsOut() {
    // Foundation 0 holds ace to four, so the black 5 is next for it; the taps below expect columns
    // to win while its use count allows.
    for (int rank = 1; rank <= 4; rank++) board.gameState.pushFoundation(0, new Card(0, rank));
    Card five = put(0, 0, 5, true);  // black 5, next for its foundation
    put(1, 3, 6, true);              // red 6
    put(2, 2, 4, true);              // a red 4 that could follow the 5
    put(3, 2, 6, true);              // red 6
    // The first fitting column is 1, and the use count for suit 0 rank 5 becomes 1.
    tap(five);
    assertSame(five, board.gameState.getTopTableauCard(1));
    assertEquals(1, board.cardUseCounts[0][5]);
    // On the red 6 it continues a run, so the count drops by two.
    tap(five);
    assertSame(five, board.gameState.getTopTableauCard(3));
    assertEquals(-1, board.cardUseCounts[0][5]);
    assertEquals(0, board.gameState.pointTotal);
    // With the count at -1, the third tap sends the 5 to its foundation for 10 points.
    tap(five);
    assertSame(five, board.gameState.peekFoundationTop(0));
    assertEquals(10, board.gameState.pointTotal);
  }

  @Test
  public void aFaceDownCardDoesNotMove() {
    Card nine = put(0, 1, 9, false);  // black 9 under a red 8: a run if it were face up
    put(0, 3, 8, true);
    put(1, 3, 10, true);
    tap(nine);
    // tableauSizes holds top indexes: 1 means both cards are still in column 0, and 0 means column
    // 1 keeps only its 10, where the 9 would otherwise fit.
    assertEquals(1, board.gameState.tableauSizes[0]);
    assertEquals(0, board.gameState.tableauSizes[1]);
  }

  @Test
  public void autoCompleteSendsEachAceToItsOwnSuitsFoundation() {
    // Aces go in with suits in reverse column order, so a match shows placement by suit, not by
    // column order.
    put(0, 1, 1, true);
    put(1, 0, 1, true);
    board.autoComplete();
    assertEquals(0, board.gameState.peekFoundationTop(0).suit);
    assertEquals(1, board.gameState.peekFoundationTop(1).suit);
  }
}
