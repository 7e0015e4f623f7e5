/*
 * Plays the board through MainActivity's real screens under Robolectric in landscape. openGame
 * taps Play, runs the main looper for five seconds so the deal flights end, and keeps the game
 * screen and its board. Looper time moves only through idle, so every flight, posted task and
 * dialog result waits for an idle call before the asserts read it. The helpers build positions
 * from the board's own card views: card relabels the Card bound to a view, put pushes it on a
 * column, draw fills a drawn cell and newState swaps in an empty BoardState. noStore clears the
 * static store after each test.
 */
package net.garrolix.klondikesolitaire;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.os.ResultReceiver;
import android.preference.ListPreference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;
import android.preference.SwitchPreference;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import calvenex.board.BoardState;
import calvenex.board.CalvenexBoardView;
import calvenex.board.Card;

import com.google.android.play.core.common.PlayCoreDialogWrapperActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.shadows.ShadowToast;

import review.ReviewManagerImpl;
import reviewinternal.StoreConnection;

/**
 * The board jobs played through the real screens: main menu, Play, the game screen and its board.
 * A chosen position is set up as the code sets one up: cards in gameState, their views located.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "land")
public class GameScreenTest {
    private MainActivity activity;
    private SettingsFragment game;
    private CalvenexBoardView board;

    @Before
    public void openGame() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.findViewById(R.id.playButton).performClick();
        // Five seconds of looper time lets every deal flight land before tests read the board.
        idle(5000);
        game = activity.settingsFragment;
        board = game.boardView;
    }

    @After
    public void noStore() {
        // installedStore is static, so a store set by one test would otherwise carry into the
        // next.
        ReviewManagerImpl.installedStore = null;
    }

    @Test
    public void newGameDeal() {
        BoardState state = board.gameState;
        assertSame(game, activity.getFragmentManager().findFragmentById(R.id.fragment_container));
        for (int column = 0; column < 7; column++) {
            // Column c has top index c, so it holds c + 1 cards. Only the last is face up and
            // shows its own drawable; the rest show the moonscape image.
            assertEquals(column, state.tableauSizes[column]);
            for (int row = 0; row <= column; row++) {
                Card card = state.tableau[column][row];
                assertEquals(row == column, card.faceUp);
                int image = shadowOf(card.view.getDrawable()).getCreatedFromResId();
                assertEquals(row == column ? drawable(card.name) : R.drawable.moonscape, image);
            }
        }
        // 52 - 28 dealt leaves 24 stock cards, top index 23, all face down at location 4.
        assertEquals(23, state.stockTop);
        for (Card card : state.stock) {
            assertFalse(card.faceUp);
            assertEquals(4, card.view.getLocation());
        }
        assertEquals("Score: 0", board.scoreView.getText().toString());
        assertEquals("Moves: 0", board.movesView.getText().toString());
        assertEquals("Time: 0:00:00", board.timerView.getText().toString());
        assertEquals("Good luck!", ShadowToast.getTextOfLatestToast());

        // A second deal is expected to lay the tableau out in a different order.
        List<String> first = deal(state);
        newGame();
        assertNotEquals(first, deal(board.gameState));
    }

    @Test
    public void tappingCards() {
        // Column 0 has a face-down king under suit 0's ace, and column 1 a suit 0 nine. Column 2
        // holds red 8 and black 7, column 4 a face-down 5 under a red king, and columns 5 and 6 a
        // black 10 and a black 9. Foundation 3 has ace to six, and the two drawn cells hold suit
        // 0's two and suit 3's eight.
        BoardState state = newState();
        put(0, 1, 13, false);
        put(0, 0, 1, true);
        put(1, 0, 9, true);
        put(2, 2, 8, true);
        put(2, 1, 7, true);
        put(4, 2, 5, false);
        put(4, 3, 13, true);
        put(5, 1, 10, true);
        put(6, 1, 9, true);
        for (int rank = 1; rank <= 6; rank++) {
            state.pushFoundation(3, card(3, rank, true, 3));
        }
        draw(0, card(0, 2, true, 2));
        draw(1, card(3, 8, true, 2));

        touch(view(0, 1)); // ace to its foundation, +10; the timer starts
        // foundationSizes is a top index, so 0 means the ace sits alone on foundation 0.
        assertEquals(0, state.foundationSizes[0]);
        assertEquals(10, state.pointTotal);
        assertTrue(board.timerRunning);
        // The move is counted when the flight ends, not on the touch: 0 at once, 1 after a second.
        assertEquals(0, board.moves);
        idle(1000);
        assertEquals(1, board.moves);
        assertTrue(state.tableau[0][0].faceUp); // uncovered king turned face up

        touch(view(2, 8)); // run 8-7 onto the black nine
        idle(1000);
        // The whole run left with the 8, so column 2 is empty at -1 and the 7 tops column 1.
        assertEquals(-1, state.tableauSizes[2]);
        assertEquals("card_1_7", state.getTopTableauCard(1).name);

        touch(view(3, 8)); // drawn eight onto the other black nine
        idle(1000);
        assertEquals("card_3_8", state.getTopTableauCard(6).name);

        touch(view(0, 2)); // drawn two to its foundation
        idle(1000);
        assertEquals(1, state.foundationSizes[0]);
        assertEquals(20, state.pointTotal);

        touch(view(3, 6)); // foundation card back onto the black seven, -15
        idle(1000);
        assertEquals("card_3_6", state.getTopTableauCard(1).name);
        // 20 - 15 leaves 5 points.
        assertEquals(5, state.pointTotal);

        touch(view(3, 13)); // king to the empty column
        idle(1000);
        assertEquals("card_3_13", state.getTopTableauCard(2).name);
        // With the king gone, column 4's face-down 5 is turned face up.
        assertTrue(state.getTopTableauCard(4).faceUp);

        touch(view(1, 10)); // no move: the card shakes
        assertSame(board.shakeAnimation, view(1, 10).getAnimation());
        // Column 5 still holds only its 10, at top index 0.
        assertEquals(0, state.tableauSizes[5]);
    }

    @Test
    public void stockDrawsAndTurnsOver() {
        BoardState state = board.gameState;
        List<Card> stock = new ArrayList<>(Arrays.asList(state.stock));
        // One touch draws three: stockTop goes from 23 to 20, and the cells get the old top card
        // first.
        touch(state.stock[state.stockTop].view);
        idle(1000);
        assertEquals(20, state.stockTop);
        for (int i = 0; i < 3; i++) {
            assertSame(stock.get(23 - i), state.drawnCells[i]);
            assertTrue(state.drawnCells[i].faceUp);
        }
        touch(state.stock[state.stockTop].view);
        idle(1000);
        // The second draw moves the first three into the waste (top index 2), and cell 0 takes the
        // next stock card.
        assertEquals(2, state.wasteTop); // the earlier three went to the waste
        assertSame(stock.get(20), state.drawnCells[0]);
        while (state.stockTop > -1) {
            touch(state.stock[state.stockTop].view);
            idle(1000);
        }
        // Once the stock is empty its marker is shown; touching it turns the waste over.
        assertEquals(View.VISIBLE, board.stockView.getVisibility());

        touch(board.stockView);
        // Read with no idle, so the turn-over happens on the touch itself: full stock, empty waste
        // and cells, and the first order.
        assertEquals(23, state.stockTop);
        assertEquals(-1, state.wasteTop);
        assertFalse(state.hasDrawnCell(0));
        assertEquals(stock, Arrays.asList(state.stock)); // drawn again in the first order
        for (Card card : state.stock) {
            assertFalse(card.faceUp);
            assertEquals(4, card.view.getLocation());
        }
        assertEquals(View.INVISIBLE, board.stockView.getVisibility());
    }

    @Test
    public void hintTintsMovableCards() {
        newState();
        // A black 9 in column 0 and a red 8 in column 1, so only the 8 can move.
        put(0, 0, 9, true);
        put(1, 2, 8, true);
        activity.findViewById(R.id.hintsButton).performClick();
        assertEquals(1, board.hintsUsed);
        // The hint tints with a multiply filter; after the 2000 ms refresh task, the normal tint
        // is back by 3 s.
        assertEquals(tint(board.highlightColor), view(2, 8).getColorFilter());
        idle(3000);
        assertEquals(tint(board.normalColor), view(2, 8).getColorFilter());

        newState();
        put(0, 0, 9, true);
        // Cleared to 0 so the OK button's restoring of the board's flags shows as 3846 below.
        board.setSystemUiVisibility(0);
        activity.findViewById(R.id.hintsButton).performClick();
        assertEquals(2, board.hintsUsed);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Only the 9 is on the board and nothing can move, so the dialog appears.
        assertEquals("No card can move. Try the stock.", shadowOf(dialog).getMessage());
        click(dialog, AlertDialog.BUTTON_POSITIVE);
        assertEquals(3846, board.getSystemUiVisibility());
    }

    @Test
    public void autoComplete() {
        // One tap on suit 0's queen finishes the foundations' order; with auto-complete on, the
        // kings fly and the game is won within 3 s.
        nearlyWon();
        touch(view(0, 12));
        idle(3000);
        assertTrue(board.gameState.isWon());
        assertTrue(board.won);

        // Committed straight to the default shared preferences; the ask dialog after the next deal
        // shows the board took it.
        setPreference("pref_autocompleteEnabled", false);
        newGame();
        nearlyWon();
        touch(view(0, 12));
        idle(1000);
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("The game is essentially won. Finish it now?", shadowOf(ask).getMessage());
        // Yes runs autoComplete, and its flights end in a win.
        click(ask, AlertDialog.BUTTON_POSITIVE);
        idle(3000);
        assertTrue(board.won);

        newGame();
        nearlyWon();
        touch(view(0, 12));
        idle(1000);
        // No sends nothing, so the board is not won until the player moves the four kings by hand.
        click(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_NEGATIVE);
        idle(3000);
        assertFalse(board.won);
        for (int suit = 0; suit < 4; suit++) {
            // Each tapped king goes to its foundation; the last to land wins.
            touch(view(suit, 13));
            idle(1000);
        }
        assertTrue(board.won);
    }

    @Test
    public void winDialog() {
        nearlyWon();
        touch(view(0, 12));
        idle(3000);
        AlertDialog win = ShadowAlertDialog.getLatestAlertDialog();
        // 1 move, and a game far under two minutes earns the full 2000 bonus.
        String expected = String.format("You won!\nScore: %d\nTime bonus: %d\nMoves: %d\nTime: %s",
                board.score, 2000, 1, board.elapsedText);
        assertEquals(expected, shadowOf(win).getMessage().toString());
        // The game screen keeps the figures it passed on for publishing.
        assertEquals(board.score, game.publishedScore);
        assertEquals(2000, game.publishedBonus);
        assertEquals(board.elapsedMillis, game.publishedTimeMillis);
        assertEquals(1, game.publishedMoves);
        assertEquals(0, game.publishedHintsUsed);
        // onGameFinished kept the reached achievements while signed out
        assertTrue(activity.achievementState.achievementWinIn145);
        assertTrue(activity.achievementState.achievementScore2000);
        assertEquals("Achievement: Score 2000 points", ShadowToast.getTextOfLatestToast());

        click(win, AlertDialog.BUTTON_POSITIVE); // new game
        idle(5000);
        assertFalse(board.won);
        // The new game is a full deal again, with top index 23 in the stock.
        assertEquals(23, board.gameState.stockTop);

        nearlyWon();
        touch(view(0, 12));
        idle(3000);
        win = ShadowAlertDialog.getLatestAlertDialog();
        click(win, AlertDialog.BUTTON_NEGATIVE); // dismiss
        assertFalse(win.isShowing());
        // Dismiss closes the dialog and leaves the board won.
        assertTrue(board.won);
    }

    @Test
    public void newGameFromGameScreen() {
        BoardState before = board.gameState;
        activity.findViewById(R.id.newGameButton).performClick();
        AlertDialog sure = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Start a new game? Are you sure?", shadowOf(sure).getTitle());
        click(sure, AlertDialog.BUTTON_NEGATIVE);
        // No keeps the same BoardState object, so the game is untouched.
        assertSame(before, board.gameState);

        activity.findViewById(R.id.newGameButton).performClick();
        click(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_POSITIVE);
        assertNotSame(before, board.gameState); // no Play Store: dealt at once

        before = board.gameState;
        // A StoreConnection with a pending intent makes the Yes path launch the review screen
        // before dealing.
        ReviewManagerImpl.installedStore = new StoreConnection(PendingIntent.getActivity(
                activity, 0, new Intent(), PendingIntent.FLAG_IMMUTABLE));
        activity.findViewById(R.id.newGameButton).performClick();
        click(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_POSITIVE);
        Intent started = shadowOf(activity).getNextStartedActivity(); // the latest
        assertEquals(PlayCoreDialogWrapperActivity.class.getName(),
                started.getComponent().getClassName());
        assertSame(before, board.gameState); // waits for the review screen
        ((ResultReceiver) started.getParcelableExtra("result_receiver")).send(-1, null);
        idle(100);
        assertNotSame(before, board.gameState);
    }

    @Test
    public void preferencesReachTheBoard() {
        BoardState playing = board.gameState;
        activity.findViewById(R.id.preferencesButton).performClick();
        idle(100);
        assertSame(activity.gameFragment,
                activity.getFragmentManager().findFragmentById(R.id.fragment_container));
        // The values are set through the preference widgets themselves, so they reach shared
        // preferences as a player's change would.
        PreferenceFragment list = (PreferenceFragment) activity.gameFragment
                .getChildFragmentManager().findFragmentById(R.id.preferencesContainer);
        ((ListPreference) list.findPreference("pref_backgroundColorList")).setValue("Blue");
        ((ListPreference) list.findPreference("pref_animationList"))
                .setValue("Decelerate Animation");
        ((SwitchPreference) list.findPreference("pref_soundEnabled")).setChecked(false);
        ((SwitchPreference) list.findPreference("pref_messageEnabled")).setChecked(false);
        ((SwitchPreference) list.findPreference("pref_autocompleteEnabled")).setChecked(false);
        idle(100);
        // Blue shows as this background colour on the board.
        assertEquals(0xff90caf9, ((ColorDrawable) board.getBackground()).getColor());
        assertFalse(board.soundEnabled);
        assertFalse(board.messagesEnabled);
        assertFalse(board.autoCompleteEnabled);

        activity.findViewById(R.id.backToGameButton).performClick();
        idle(100);
        assertSame(game, activity.getFragmentManager().findFragmentById(R.id.fragment_container));
        assertSame(board, game.boardView);
        // Coming back shows the same fragment and board, and the same game state object.
        assertSame(playing, board.gameState); // the same game goes on
        newState();
        put(0, 0, 9, true);
        put(1, 2, 8, true);
        touch(view(2, 8));
        // A later move uses the decelerate interpolator chosen in the preferences.
        assertTrue(view(2, 8).animate().getInterpolator() instanceof DecelerateInterpolator);
    }

    @Test
    public void soundEffects() {
        ShadowSoundPool sounds = shadowOf(board.soundPool);
        // ShadowSoundPool records each resource played, starting with the deal sound from
        // openGame.
        assertTrue(sounds.wasResourcePlayed(R.raw.deal));
        sounds.clearPlayed();
        newState();
        // A face-down 5 and a face-down king under the ace, so moving the ace flips the king.
        put(0, 2, 5, false);
        put(0, 1, 13, false);
        put(0, 0, 1, true);
        touch(view(0, 1));
        idle(1000);
        assertTrue(sounds.wasResourcePlayed(R.raw.foundation));
        assertEquals(2, sounds.getResourcePlaybacks(R.raw.move).size()); // the move and the flip
        nearlyWon();
        touch(view(0, 12));
        idle(3000);
        assertTrue(sounds.wasResourcePlayed(R.raw.win));

        // With sound off, a whole game from deal to win plays none of the four effects.
        setPreference("pref_soundEnabled", false);
        sounds.clearPlayed();
        newGame();
        nearlyWon();
        touch(view(0, 12));
        idle(3000);
        assertTrue(board.won);
        for (int sound : new int[] {R.raw.deal, R.raw.move, R.raw.foundation, R.raw.win}) {
            assertFalse(sounds.wasResourcePlayed(sound));
        }
    }

    private static void idle(long millis) {
        // idleFor advances the looper clock and runs whatever comes due, including delayed posts
        // and animation frames.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private static void touch(View view) {
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
    }

    private static void click(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        // 100 ms lets the button's listener and anything it posts run.
        idle(100);
    }

    private static PorterDuffColorFilter tint(int color) {
        // Filters compare by value, so this matches the tint the board set.
        return new PorterDuffColorFilter(color, PorterDuff.Mode.MULTIPLY);
    }

    private int drawable(String name) {
        // Looks up a drawable by the card's name, so card names match drawable names.
        return activity.getResources().getIdentifier(name, "drawable", activity.getPackageName());
    }

    private static List<String> deal(BoardState state) {
        // Flattens the tableau column by column, so two deals can be compared as lists.
        List<String> names = new ArrayList<>();
        for (int column = 0; column < 7; column++) {
            for (int row = 0; row <= column; row++) {
                names.add(state.tableau[column][row].name);
            }
        }
        return names;
    }

    private void newGame() {
        // Deals with the game screen's current settings, then waits 5 s for the deal flights.
        board.startNewGame(game.animation, game.backgroundColor, game.soundEnabled,
                game.autocompleteEnabled, game.messageEnabled);
        idle(5000);
    }

    private void setPreference(String key, boolean value) {
        // commit writes at once, so the change is in place before the next line runs.
        PreferenceManager.getDefaultSharedPreferences(activity).edit().putBoolean(key, value)
                .commit();
    }

    /** An empty board: no stock, waste, drawn or foundation cards. */
    private BoardState newState() {
        BoardState state = new BoardState();
        // No stock, so only placed cards are in play; the board is switched to this state.
        state.stockTop = -1;
        board.gameState = state;
        return state;
    }

    private CardImageView view(int suit, int rank) {
        return board.cardViews[suit][rank];
    }

    private Card card(int suit, int rank, boolean faceUp, int location) {
        // Reuses the Card already bound to the view rather than a new one, and rewrites its face
        // and location in place.
        Card card = view(suit, rank).getCard();
        card.faceUp = faceUp;
        card.view = view(suit, rank);
        card.view.setLocation(location);
        return card;
    }

    private void put(int column, int suit, int rank, boolean faceUp) {
        board.gameState.pushTableau(column, card(suit, rank, faceUp, 1));
    }

    private void draw(int cell, Card card) {
        // Top index 0 means the cell holds this one card.
        board.gameState.drawnCells[cell] = card;
        board.gameState.drawnCellTops[cell] = 0;
    }

    /** All but the queen and four kings on the foundations; one move finishes the game. */
    private void nearlyWon() {
        BoardState state = newState();
        for (int suit = 0; suit < 4; suit++) {
            // Suit 0 stops at the jack, the others at the queen. Each king lies face up on columns
            // 1 to 4, and suit 0's queen on column 0; tapping that queen leaves only the kings,
            // with an empty stock and every card face up.
            for (int rank = 1; rank <= (suit == 0 ? 11 : 12); rank++) {
                state.pushFoundation(suit, card(suit, rank, true, 3));
            }
            put(suit + 1, suit, 13, true);
        }
        put(0, 0, 12, true);
    }
}
