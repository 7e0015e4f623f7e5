/*
 * Runs a seven-column solitaire board inside a RelativeLayout. startNewGame builds one image view
 * per card, records the deal in a fresh BoardState, and posts staggered Runnables that slide each
 * card from a common spot to its column or to the stock. onCardTouched tries moves in a fixed
 * order, writes the chosen move into gameState at once, and only then starts the animations; their
 * listeners receive this board. The public fields are shared with those listeners and Runnables,
 * so the layout numbers, indexes and arrays must stay in step. startNewGame must run before any
 * touch, since it creates gameState, cardUseCounts and the card views; updateScore redraws score
 * and moves on each timer tick.
 */
package calvenex.board;

import android.animation.Animator;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.media.SoundPool;
import android.os.Handler;
import android.util.Log;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.AnticipateInterpolator;
import android.view.animation.AnticipateOvershootInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

import net.garrolix.klondikesolitaire.CardImageView;
import net.garrolix.klondikesolitaire.R;
import net.garrolix.klondikesolitaire.SettingsFragment;

/**
 * Board view for Calvenex. It owns one CardImageView per card, places them by absolute x/y in
 * boardLayout, and mirrors every move into gameState before the matching animation starts. Deal,
 * stock, draw and auto-move animations run as Runnables posted on handler with staggered delays.
 */
public class CalvenexBoardView extends View {

    /** Full-screen immersive mode: status and navigation bars hidden, the layout as if they were not there. */
    public static final int HIDE_SYSTEM_UI_FLAGS = SYSTEM_UI_FLAG_LAYOUT_STABLE | SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
            | SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | SYSTEM_UI_FLAG_HIDE_NAVIGATION | SYSTEM_UI_FLAG_FULLSCREEN
            | SYSTEM_UI_FLAG_IMMERSIVE;

    /**
     * Receives the published results of a won game in onGameWon. The values are read through its
     * boardView field, which onGameWon queries instead of this board.
     */
    public SettingsFragment settingsFragment;
    public Context context;
    /**
     * Pile image at x = gap * 11, y = topMargin. It is rebuilt by each startNewGame and starts
     * invisible; setStockVisible shows it and raises it above the cards. Touches on it go to a
     * StockTouchListener.
     */
    public ImageView stockView;

    public Resources resources;

    /**
     * Parent of every card, stock and foundation view, each placed in pixels with setX/setY. The
     * score, moves, timer and message text views and the hint button are looked up inside it.
     */
    public RelativeLayout boardLayout;
    public TextView scoreView;
    public TextView movesView;
    public TextView timerView;
    public TextView messageView;
    public ImageButton hintButton;

    public LayoutInflater inflater;
    /**
     * Carries the deal, draw and auto-move Runnables. The timer runs on timerHandler instead, so
     * removeCallbacks(timerTask) on that handler cannot cancel a pending card animation.
     */
    public Handler handler;
    public Handler timerHandler;
    /**
     * Only onSizeChanged sets this. The card geometry below comes from the w and h passed to the
     * constructor instead.
     */
    public int screenHeight;
    /**
     * Card size and spacing in pixels, computed once in the constructor. Every target position in
     * the deal, draw, auto-move and touch code is built from these fields, so changing one shifts
     * all of those positions together.
     */
    public int cardWidth;
    public int cardHeight;
    public int topMargin;
    public int gap;
    /**
     * Vertical step between face-up cards in a column. stackOffset is the smaller step used for
     * face-down cards and for the deal layout.
     */
    public int cardOverlap;
    /**
     * Period in ms of the timer: timerTask reposts itself with this delay, so the clock and score
     * refresh once per second.
     */
    public int animationDelay;

    /**
     * Logical board, replaced by each startNewGame. Moves are written here before their animations
     * start, so the state can run ahead of what is on screen while cards are still sliding.
     */
    public BoardState gameState;
    /**
     * Shared scratch reference. startNewGame sets it while dealing, and the tint loops in
     * highlightMoves overwrite it.
     */
    public Card currentCard;
    public CardImageView currentView;
    /**
     * Indexed [suit][rank]. Ranks 1 to 13 hold the card views; [0][0] is filled with the card_0_0
     * layout in startNewGame.
     */
    public CardImageView[][] cardViews = new CardImageView[4][14];
    /**
     * Face images by [suit][rank], loaded while dealing; setDrawnCardsFaceUp copies one into its
     * view when a drawn card is shown.
     */
    public Drawable[][] cardDrawables;
    /**
     * Only slot 0 is written: the card back chosen by themeIndex, loaded again for every dealt
     * card.
     */
    public Drawable[] backDrawables;
    public Drawable tempDrawable;
    public ImageView[] stackViews = new ImageView[4];
    public ImageView[] foundationViews = new ImageView[4];
    /**
     * Set to 1 in the constructor. startNewGame removes the previous views only while this is
     * positive.
     */
    public int setupCount;
    /**
     * Counts cards placed by startNewGame: 0 to 27 for the tableau, then 28 to 51 for the stock.
     * That is why stock cards go to stockCards[setupIndex - 28].
     */
    public int setupIndex;

    /**
     * Cleared on every touch and every new game.
     */
    public boolean winHandled;
    public boolean autoFinishHandled;

    /**
     * May be null. Every play call checks for null and for soundEnabled before using it.
     */
    public SoundPool soundPool;
    /**
     * Maps small keys to loaded sound ids. In this view, key 2 plays during the deal, 3 on a move
     * or a refused touch, 5 on a foundation move and 1 on a win.
     */
    public SparseIntArray soundIds;
    public boolean soundEnabled;
    public boolean messagesEnabled;

    /**
     * Chooses the card back and the first stack image. A null value or anything outside 0 to 8
     * falls back to the moonscape drawable.
     */
    public Long themeIndex;

    /**
     * Tints applied with PorterDuff MULTIPLY. normalColor is white, so it leaves a card unchanged;
     * highlightColor marks cards that highlightMoves found playable.
     */
    public int normalColor;
    public int highlightColor;
    /**
     * Number of cards tinted by the last highlightMoves call; it stays 0 when that call had
     * highlight false.
     */
    public int highlightCount;

    /**
     * Thirteen slots, enough for a king-to-ace run, filled with emptyCard at each new game. A run
     * move replaces the array with the cards it lifted.
     */
    public Card[] movingCards;
    /**
     * How many entries of the touch handler's views and target arrays are animated; reset to 0 at
     * the start of every touch.
     */
    public int movingCount;
    /**
     * Reset per game; when the game is won each hint costs 5 points in updateScore.
     */
    public int hintsUsed;
    /**
     * Vertical step for face-down cards, 9% of the card height.
     */
    public int stackOffset;

    /**
     * Next card for dealTableauTask and dealStockTask. Each run advances its index, so one
     * Runnable instance serves every post made during the deal.
     */
    public int dealIndex;
    public int stockDealIndex;
    public int sideMargin;

    /**
     * Next entry of drawnCards for drawTask to slide. drawnCount is how many entries the current
     * draw filled.
     */
    public int revealIndex;
    public Card[] drawnCards;

    public boolean autoCompleteEnabled;

    /**
     * Filled by autoComplete in the order the cards left the tableau. autoMoveTask consumes them
     * from autoMoveIndex, one per post.
     */
    public Card[] autoMoveCards;
    public int autoMoveCount;
    public int autoMoveIndex;
    /**
     * Holds each auto-moved card's suit, which autoMoveTask uses as the foundation row for its y
     * target.
     */
    public int[] autoMoveRows;
    /**
     * Tableau cards in deal order, 28 of them. The extra slots let dealTableauTask read
     * dealColumns and dealRows at index 52 before its bounds check.
     */
    public Card[] dealCards;

    /**
     * The 24 stock cards in the order dealStockTask slides them onto the pile.
     */
    public Card[] stockCards;

    public Animation shakeAnimation;
    /**
     * Count of cards in the current draw; drawTask stops once revealIndex reaches it.
     */
    public int drawnCount;

    /**
     * A view is added before each card animation starts; both queues are cleared at each new game.
     * Being concurrent, they can be used from animation callbacks without extra locking.
     */
    public final Queue<CardImageView> animatingViews = new ConcurrentLinkedQueue<>();
    public final Queue<Animator> animators = new ConcurrentLinkedQueue<>();

    /**
     * Interpolator choice by display name. Null is replaced with "Overshoot Animation" before the
     * first card move, and unknown names fall back to a decelerate curve.
     */
    public String animationName;

    public String backgroundName;
    /**
     * Sentinel with suit 0 and rank 0. It fills cleared slots; highlightMoves and
     * setDrawnCardsFaceUp skip any card with those values.
     */
    public Card emptyCard;
    /**
     * Last clock text as hours:minutes:seconds; the win dialog shows it.
     */
    public String elapsedText;
    public long elapsedMillis;
    public boolean timerRunning;
    /**
     * Set on the first touch of a game. timerTask subtracts it from the current time, so the timer
     * must not run before it is set.
     */
    public Long startTimeMillis;
    /**
     * Per [suit][rank], starts at 2 for ranks 1 to 13. onCardTouched lowers it each time it sends
     * a foundation-ready card onto a column instead; once it reaches 0 the foundation move is
     * taken.
     */
    public int[][] cardUseCounts;
    public int animatedCount;
    public int moves;
    public boolean won;
    public boolean started;
    /**
     * Displayed score from updateScore: point total minus the time penalty, plus bonus and minus
     * hints once won.
     */
    public int score;
    public boolean stockDrawn;
    /**
     * Mirror of gameState.pointTotal, copied after each scoring move.
     */
    public int points;
    /**
     * Bonus tier for the elapsed time, recomputed by updateScore; only added to the score once won
     * is set.
     */
    public int timeBonus;
    /**
     * dealColumns holds each dealt card's tableau column and dealRows its depth in that column,
     * both indexed like dealCards.
     */
    public int[] dealRows, dealColumns;

    /**
     * w and h are the board size in pixels and fix all card geometry; prefs supply the starting
     * options, which startNewGame later replaces with its own arguments.
     */
    public CalvenexBoardView(Long themeIndex, Context context, SharedPreferences prefs,
                             RelativeLayout relativeLayout, final int w, int h, SettingsFragment settingsFragment)
    {
        super(context);

        this.animationDelay = 1000;
        this.context = context;
        this.settingsFragment = settingsFragment;
        this.themeIndex = themeIndex;

        // get the UI elements from parent activity

        shakeAnimation = AnimationUtils.loadAnimation(this.context, R.anim.incorrect_shake);

        // Repeat count 0 makes the shake play exactly once for each refused touch.
        shakeAnimation.setRepeatCount(0);
        emptyCard = new Card(0, 0);

        // Worked example for w = 1920, h = 1080: cardWidth 158, cardHeight 213, topMargin 43, gap
        // 9, cardOverlap 78, stackOffset 19, sideMargin 57. Each value is truncated to int
        // separately.
        cardWidth = (int) (w * 0.0826);
        cardHeight = (int) (cardWidth * 1.352112676056338);
        topMargin = (int) (h * 0.04);
        gap = (int) (w * 0.005);
        cardOverlap = (int) (cardHeight * 0.37);
        stackOffset = (int) (cardHeight * 0.09);
        sideMargin = (int) (w * 0.03);

        // No default here. A null name survives until the first card move replaces it with the
        // overshoot interpolator.
        this.animationName = prefs.getString("pref_animationList", null);
        this.backgroundName = prefs.getString("pref_backgroundColorList", "Green");
        this.soundEnabled = prefs.getBoolean("pref_soundEnabled", true);
        this.messagesEnabled = prefs.getBoolean("pref_messageEnabled", true);
        this.autoCompleteEnabled = prefs.getBoolean("pref_autocompleteEnabled", true);

        resources = context.getResources();
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        boardLayout = relativeLayout;
        scoreView = boardLayout.findViewById(R.id.scoreTextView);
        movesView = boardLayout.findViewById(R.id.movesTextView);
        hintButton = boardLayout.findViewById(R.id.hintsButton);

        timerView = boardLayout.findViewById(R.id.timerTextView);
        messageView = boardLayout.findViewById(R.id.messageTextView);

        setupCount = 1;

        // Both handlers bind to the looper of the thread that builds the view, so posted Runnables
        // run on that thread, one at a time.
        handler = new Handler();
        timerHandler = new Handler();

        // Sized for the most cards each phase can hold: 52 auto-moves, 53 deal slots and 24 stock
        // cards.
        autoMoveCards = new Card[52];
        autoMoveRows = new int[52];
        dealCards = new Card[53];
        stockCards = new Card[24];
        dealColumns = new int[53];
        dealRows = new int[53];

    }

    /**
     * Recomputes the elapsed time from startTimeMillis, writes the clock text and score, then
     * reposts itself. Example: 3,725,000 ms gives 1 hour, 2 minutes and 5 seconds, shown as
     * 1:02:05; only minutes and seconds are padded to two digits.
     */
    public Runnable timerTask = new Runnable() {
        public void run() {
            long millis = System.currentTimeMillis() - startTimeMillis;
            elapsedMillis = millis;
            int hours = (int) (millis / (1000 * 60 * 60));
            int minutes = (int) ((millis - (1000 * 60 * 60 * hours)) / (1000 * 60));
            int seconds = (int) (((millis - (1000 * 60 * 60 * hours)) - (1000 * 60 * minutes)) / 1000);

            String minutesText = Integer.toString(minutes);
            String hoursText = Integer.toString(hours);
            if (minutesText.length() == 1)
                minutesText = "0" + minutesText;
            String secondsText = Integer.toString(seconds);

            if (secondsText.length() == 1)
                secondsText = "0" + secondsText;

            elapsedText = "" + hoursText + ":" + minutesText + ":" + secondsText;

            timerView.setText(String.format(getResources().getString(R.string.elapsed_time_label), elapsedText));
            // Calling updateScore each tick keeps the one-point-per-five-seconds penalty visible
            // while the player thinks.
            updateScore();

            // Reposting here keeps the timer going until onGameWon or startNewGame removes the
            // callback from timerHandler.
            timerHandler.postDelayed(CalvenexBoardView.this.timerTask, animationDelay);
        }
    };

    /**
     * Slides the next of the 24 stock cards from the deal spot onto the pile at (gap * 11,
     * topMargin). Posts beyond the 24th find stockDealIndex at 24 and do nothing.
     */
    public Runnable dealStockTask = new Runnable() {
        public void run() {
            int cardX = gap * 11;
            int cardY = topMargin;
            if (stockDealIndex < 24) {
                CardImageView cardView = stockCards[stockDealIndex].view;
                if (soundPool != null && soundEnabled) {
                    // A deal sound plays for cards 0, 8 and 16 only, so the sound is not repeated
                    // for every card.
                    if (stockDealIndex % 8 == 0) {
                        soundPool.play(soundIds.get(2), 0.35f, 0.35f, 1, 0, 1f);
                    }
                }
                stockDealIndex++;
                animatingViews.add(cardView);
                cardView.bringToFront();

                cardView.animate().x(cardX).y(cardY).setDuration(150).setInterpolator(new DecelerateInterpolator()).setListener(new DealStockAnimationListener(CalvenexBoardView.this ,cardView));

            }
        }
    };

    /**
     * Target x is past two card widths and four gaps, then one card width plus gap per column; y
     * steps down by stackOffset per depth. Example with cardWidth 158 and gap 9: column 3 gives x
     * = 36 + 316 + 501 = 853, and depth 2 gives y = topMargin + 38.
     */
    public Runnable dealTableauTask = new Runnable() {
        public void run() {
            int cardX = gap * 4 + cardWidth * 2 + (cardWidth + gap) * dealColumns[dealIndex];
            int cardY = 0 + topMargin + (dealRows[dealIndex] * stackOffset);
            if (dealIndex < 52) {
                if (soundPool != null && soundEnabled) {
                    if (dealIndex % 8 == 0) {
                        soundPool.play(soundIds.get(2), 0.35f, 0.35f, 1, 0, 1f);
                    }
                }
                // If the slot is null, dealIndex is not advanced, so later posts stop at the same
                // slot.
                if (dealCards[dealIndex] != null) {
                    CardImageView cardView = dealCards[dealIndex].view;
                    dealIndex++;
                    animatingViews.add(cardView);
                    cardView.bringToFront();

                    cardView.animate().x(cardX).y(cardY).setDuration(500).setInterpolator(new DecelerateInterpolator()).setListener(new DealTableauAnimationListener(CalvenexBoardView.this, cardView));
                }
            }
        }
    };


    /**
     * Places drawn card number revealIndex on the row below the stock. x = ((revealIndex + 1) * 7
     * - 3) * gap, so the first three cards land at 4, 11 and 18 gaps; with gap 9 that is 36, 99
     * and 162.
     */
    public Runnable drawTask = new Runnable() {
        public void run() {

            int cardX = (revealIndex + 1) * 7 - 3;
            cardX = cardX * gap;
            int cardY = topMargin + cardHeight + stackOffset;
            if (revealIndex < drawnCount) {
                CardImageView cardView = drawnCards[revealIndex].view;
                revealIndex++;

                animatingViews.add(cardView);
                cardView.bringToFront();
                cardView.animate().x(cardX).y(cardY).setDuration(150).setInterpolator(new DecelerateInterpolator()).setListener(new DrawAnimationListener(CalvenexBoardView.this ,cardView));
            }
        }
    };

    /**
     * Removes all highlight tints: highlightMoves with false still recomputes the flags but tints
     * every card with normalColor.
     */
    public Runnable refreshTask = new Runnable() {
        public void run() {
            highlightMoves(false);
        }
    };

    /**
     * Sends the next auto-move card to its foundation, at the same x as the foundation images and
     * at y = topMargin + cardHeight * suit. With cardWidth 158, gap 9 and topMargin 43, suit 2
     * lands at (1544, 469).
     */
    public Runnable autoMoveTask = new Runnable() {
        public void run() {
            int cardX = 10 * cardWidth - 4 * gap;
            int cardY = 0 + topMargin + (cardHeight * autoMoveRows[autoMoveIndex]);
            // The run does nothing unless the index is in range and the card has a view;
            // autoMoveIndex advances only when a card is sent.
            if (autoMoveIndex >= 0 && autoMoveIndex <= 51 && autoMoveCards[autoMoveIndex] != null && autoMoveCards[autoMoveIndex].view != null) {
                CardImageView cardView = autoMoveCards[autoMoveIndex].view;
                autoMoveIndex++;
                animatingViews.add(cardView);
                cardView.bringToFront();

                // Resetting the tint here keeps a card from carrying a highlight into its
                // foundation slot.
                cardView.setColorFilter(normalColor, PorterDuff.Mode.MULTIPLY);

                if(animationName == null) animationName = "Overshoot Animation";

                switch (animationName) {
                    case "Decelerate Animation":
                        cardView.animate().setInterpolator(new DecelerateInterpolator());
                        break;
                    case "Anticipate Animation":
                        cardView.animate().setInterpolator(new AnticipateInterpolator());
                        break;
                    case "Overshoot Animation":
                        cardView.animate().setInterpolator(new OvershootInterpolator());
                        break;
                    case "Anticipate Overshoot Animation":
                        cardView.animate().setInterpolator(new AnticipateOvershootInterpolator());
                        break;
                    default:
                        cardView.animate().setInterpolator(new DecelerateInterpolator());
                        break;
                }

                cardView.animate().x(cardX).y(cardY).setDuration(500).setListener(new AutoMoveAnimationListener(CalvenexBoardView.this,cardView));
            }
        }
    };

    /**
     * Shows a dialog the player cannot cancel, so the game waits for a yes or no. The answer goes
     * to AutoCompleteYesListener or AutoCompleteNoListener, each given this board.
     */
    public static void showAutoCompleteDialog(CalvenexBoardView board) {
        AlertDialog.Builder dialog = new AlertDialog.Builder(board.getContext());
        dialog.setCancelable(false);
        dialog.setMessage(board.getResources().getString(R.string.game_essentially_won_label));
        dialog.setPositiveButton(R.string.yes_label, new AutoCompleteYesListener(board));
        dialog.setNegativeButton(R.string.no_label, new AutoCompleteNoListener(board));
        dialog.show();
    }

    /**
     * Works out one move for the touched card and applies it to gameState before animating.
     * Branches run in a fixed order and each needs a location the earlier ones did not change.
     * Location codes, as set here and in startNewGame: 1 is the tableau, 2 a drawn cell, 3 a
     * foundation, 4 the stock.
     */
    public static void onCardTouched(CalvenexBoardView board, CardImageView view, MotionEvent event) {
        board.movingCount = 0;
        board.animatedCount = 0;
        // Thirteen slots cover the longest run, a king down to an ace. The -1 targets mark that no
        // move has been chosen yet.
        int[] targetX = new int[13];
        int[] targetY = new int[13];
        CardImageView[] views = new CardImageView[13];
        views[0] = view;
        targetX[0] = -1;
        targetY[0] = -1;
        // The touched card is found by comparing this tag, set in startNewGame, against the names
        // of the cards in gameState.
        String tag = (String) view.getTag();

        // locate the touched card in the tableau...
        int[] tableauPosition = {-1, -1};
        findTableau:
        for (int column = 0; column < 7; column++) {
            // tableauSizes holds the index of each column's top card, -1 when empty, so the loop
            // runs up to and including it.
            for (int row = 0; row <= board.gameState.tableauSizes[column]; row++) {
                if (tag.equals(board.gameState.getTableauCard(column, row).name)) {
                    tableauPosition[0] = column;
                    tableauPosition[1] = row;
                    break findTableau;
                }
            }
        }

        // ...on the foundations...
        int foundationIndex = -1;
        for (int i = 0; i < 4; i++) {
            // Rank 0 marks the empty-card sentinel, so an empty foundation never matches; only a
            // foundation's top card can be found.
            if (tag.equals(board.gameState.peekFoundationTop(i).name) && board.gameState.peekFoundationTop(i).rank != 0) {
                foundationIndex = i;
                break;
            }
        }
        board.winHandled = false;
        board.autoFinishHandled = false;
        int sourceColumn = tableauPosition[0];
        int sourceRow = tableauPosition[1];

        // ...or among the drawn cards
        int drawnCellIndex = -1;
        for (int i = 0; i < 3; i++) {
            if (board.gameState.hasDrawnCell(i) && tag.equals(board.gameState.getDrawnCell(i).name)) {
                drawnCellIndex = i;
                break;
            }
        }
        // The first touch of a game starts the clock. Running timerTask directly shows the time at
        // once; it then keeps itself going through timerHandler.
        if (!board.timerRunning) {
            board.startTimeMillis = System.currentTimeMillis();
            board.timerRunning = true;
            board.timerTask.run();
        }
        board.messageView.setText("");

        // a top tableau card that could go to a foundation may rather go onto another column,
        // when some other card is waiting to be placed on it
        int targetColumn;
        // A face-up top card that could go to its foundation is sent onto another column instead,
        // when three things hold: its cardUseCounts entry is still positive, some column top is
        // opposite in colour and one rank higher (rank above 2), and a card one rank lower of the
        // other colour lies anywhere in the tableau. That lower card's depth or face-up state does
        // not matter.
        if (views[0].getLocation() == 1 && sourceColumn > -1 && sourceRow == board.gameState.tableauSizes[sourceColumn]
                && board.cardUseCounts[views[0].getCard().suit][views[0].getCard().rank] > 0 && views[0].getCard().faceUp
                && board.gameState.canMoveToFoundation(views[0].getCard())) {
            Card card = views[0].getCard();
            targetColumn = -1;
            for (int i = 0; i < 7; i++) {
                if (i != sourceColumn && board.gameState.tableauSizes[i] > -1) {
                    Card topCard = board.gameState.getTopTableauCard(i);
                    if (topCard.rank > 2 && topCard.isRed() == !card.isRed() && topCard.rank == card.rank + 1) {
                        targetColumn = i;
                        break;
                    }
                }
            }
            if (targetColumn > -1) {
                BoardState state = board.gameState;
                Card movingCard = views[0].getCard();
                boolean hasLowerCard = false;
                search:
                for (int column = 0; column < 7; column++) {
                    for (int row = 0; row <= state.tableauSizes[column]; row++) {
                        if (movingCard.rank > 2 && state.tableau[column][row].isRed() != movingCard.isRed()
                                && state.tableau[column][row].rank == movingCard.rank - 1) {
                            hasLowerCard = true;
                            break search;
                        }
                    }
                }
                if (hasLowerCard) {
                    int[] sizes = state.tableauSizes;
                    // The count drops by one more when the card sat on a proper run (opposite
                    // colour, one rank higher beneath it). Example: a count of 2 falls to 1 for a
                    // loose card, or straight to 0 for one taken off a run.
                    boolean onRun = sourceColumn > -1 && sizes[sourceColumn] >= 1
                            && state.tableau[sourceColumn][sizes[sourceColumn]].isRed() != state.tableau[sourceColumn][sizes[sourceColumn] - 1].isRed()
                            && state.tableau[sourceColumn][sizes[sourceColumn]].rank == state.tableau[sourceColumn][sizes[sourceColumn] - 1].rank - 1;
                    if (onRun) {
                        board.cardUseCounts[views[0].getCard().suit][views[0].getCard().rank]--;
                    }
                    board.cardUseCounts[views[0].getCard().suit][views[0].getCard().rank]--;
                    board.movingCount = 1;
                    targetX[0] = (board.cardWidth + board.gap) * targetColumn + (board.gap * 4 + board.cardWidth * 2);
                    int stackY = board.gameState.countFaceDown(targetColumn) * board.stackOffset + board.topMargin;
                    targetY[0] = board.gameState.countFaceUp(targetColumn) * board.cardOverlap + stackY;
                    board.gameState.pushTableau(targetColumn, board.gameState.popTableauCard(sourceColumn));
                    views[0].setLocation(1);
                    // Clearing sourceColumn makes every later tableau branch skip, because each
                    // one needs sourceColumn above -1. targetColumn stays set, so the move is
                    // animated at the end.
                    sourceColumn = -1;
                }
            }
        } else {
            targetColumn = -1;
        }

        // top tableau card to a foundation
        int foundationSuit;
        // Only the face-up top card of a column is tried for its foundation. If
        // canMoveToFoundation refuses, foundationSuit stays -1 so the column branch below can run.
        if (views[0].getLocation() == 1 && sourceColumn > -1 && sourceRow == board.gameState.tableauSizes[sourceColumn]
                && views[0].getCard().faceUp) {
            if (board.gameState.canMoveToFoundation(views[0].getCard())) {
                if (board.soundPool != null && board.soundEnabled) {
                    board.soundPool.play(board.soundIds.get(5), 0.35f, 0.35f, 1, 0, 1f);
                }
                foundationSuit = views[0].getCard().suit;
                // pointTotal is the running point total: +10 per card to a foundation, -15 per card
                // taken back. points mirrors it.
                board.points = board.gameState.pointTotal += 10;
            } else {
                foundationSuit = -1;
            }
            if (foundationSuit != -1) {
                board.movingCount = 1;
                // Foundation target: x = cardWidth * 10 - gap * 4 and one card height per suit
                // down from topMargin, matching where startNewGame placed the foundation images.
                targetX[0] = board.cardWidth * 10 - board.gap * 4;
                targetY[0] = board.cardHeight * foundationSuit + board.topMargin;
                board.gameState.pushFoundation(foundationSuit, board.gameState.popTableauCard(sourceColumn));
                views[0].setLocation(3);
            }
        } else {
            foundationSuit = -1;
        }

        // top tableau card to another column
        if (views[0].getLocation() == 1 && foundationSuit == -1 && sourceColumn > -1
                && sourceRow == board.gameState.tableauSizes[sourceColumn]) {
            // Excluding the source column stops the card from matching its own column. The
            // empty-column pass inside needs no exclusion, because the source column still holds
            // the card.
            targetColumn = board.findTargetColumnExcept(views[0].getCard(), sourceColumn);
            if (targetColumn > -1) {
                board.movingCount = 1;
                targetX[0] = (board.cardWidth + board.gap) * targetColumn + (board.gap * 4 + board.cardWidth * 2);
                int stackY = board.gameState.countFaceDown(targetColumn) * board.stackOffset + board.topMargin;
                targetY[0] = board.gameState.countFaceUp(targetColumn) * board.cardOverlap + stackY;
                board.gameState.pushTableau(targetColumn, board.gameState.popTableauCard(sourceColumn));
                views[0].setLocation(1);
            }
        }

        // stock touched: return the drawn cards to the waste and draw up to three new ones
        if (views[0].getLocation() == 4 && board.gameState.stockTop > -1) {
            board.drawnCount = 0;
            board.revealIndex = 0;
            board.drawnCards = new Card[4];
            for (int i = 0; i < 3 && board.gameState.hasDrawnCell(i); i++) {
                board.gameState.getDrawnCell(i).view.setVisibility(INVISIBLE);
                BoardState state = board.gameState;
                Card card = state.popDrawnCell(i);
                state.waste[++state.wasteTop] = card;
            }
            // Ends after three cards or when the stock runs out. Each drawn card is turned face
            // up, given location 2, stored in the next drawn cell, and revealed by drawTask at
            // 200, 400 and 600 ms.
            while (true) {
                BoardState state = board.gameState;
                int top = state.stockTop;
                if (top <= -1) {
                    return;
                }
                int count = board.drawnCount;
                if (count >= 3) {
                    break;
                }
                Card card;
                if (top > -1) {
                    state.stockTop = top - 1;
                    card = state.stock[top];
                } else {
                    card = state.emptyCard;
                }
                card.faceUp = true;
                board.drawnCards[count] = card;
                count++;
                board.drawnCount = count;
                board.stockDrawn = true;
                board.cardViews[card.suit][card.rank].setLocation(2);
                card.view = board.cardViews[card.suit][card.rank];
                state.drawnCells[count - 1] = card;
                state.drawnCellTops[count - 1]++;
                board.handler.postDelayed(board.drawTask, count * 200);
            }
            return;
        }

        // a run of tableau cards to another column
        if (views[0].getLocation() == 1 && foundationSuit == -1 && sourceColumn > -1 && sourceRow > -1) {
            BoardState state = board.gameState;
            if (sourceRow < state.tableauSizes[sourceColumn] && views[0].getCard().faceUp && state.isValidRun(sourceColumn, sourceRow)) {
                targetColumn = board.findTargetColumnExcept(views[0].getCard(), sourceColumn);
                board.movingCount = state.tableauSizes[sourceColumn] - sourceRow + 1;
                if (targetColumn > -1) {
                    Card[] run = new Card[13];
                    for (int i = 0; i < 13; i++) {
                        run[i] = state.emptyCard;
                    }
                    if (state.indexOfFirstFaceUp(sourceColumn) != -1 && sourceColumn > -1
                            && state.tableauSizes[sourceColumn] > -1 && sourceRow >= state.indexOfFirstFaceUp(sourceColumn)
                            && state.isValidRun(sourceColumn, sourceRow)) {
                        int count = 0;
                        // The run is lifted out first, each slot replaced with emptyCard and the
                        // column size cut to sourceRow - 1. Only then is it pushed card by card
                        // onto the target.
                        for (int row = sourceRow; row <= state.tableauSizes[sourceColumn]; row++) {
                            run[count] = state.tableau[sourceColumn][row];
                            state.tableau[sourceColumn][row] = state.emptyCard;
                            count++;
                        }
                        state.tableauSizes[sourceColumn] = sourceRow - 1;
                    }
                    board.movingCards = run;
                    for (int i = 0; i < board.movingCount; i++) {
                        // Each card's y is taken from the target column as it stands after the
                        // previous push, so a lifted run keeps its spacing. Example with a target
                        // of two face-down and one face-up card: stackY = 2 * 19 + 43 = 81, and
                        // the first card lands at 78 + 81 = 159.
                        targetX[i] = (board.cardWidth + board.gap) * targetColumn + (board.gap * 4 + board.cardWidth * 2);
                        int stackY = board.gameState.countFaceDown(targetColumn) * board.stackOffset + board.topMargin;
                        targetY[i] = board.gameState.countFaceUp(targetColumn) * board.cardOverlap + stackY;
                        board.gameState.pushTableau(targetColumn, board.movingCards[i]);
                        views[i] = board.cardViews[board.movingCards[i].suit][board.movingCards[i].rank];
                        views[0].setLocation(1);
                    }
                }
            }
        }

        // a drawn card that could go to a foundation goes onto a column instead when one fits
        if (views[0].getLocation() == 2 && drawnCellIndex > -1 && board.gameState.isTopDrawnCell(drawnCellIndex)) {
            BoardState state = board.gameState;
            Card card = views[0].getCard();
            int[] sizes = state.foundationSizes;
            int suit = card.suit;
            if (sizes[suit] > -1 && card.rank > 2 && state.getFoundationCard(suit).rank == card.rank - 1) {
                Card drawnCard = views[0].getCard();
                targetColumn = -1;
                for (int i = 0; i < 7; i++) {
                    if (board.gameState.tableauSizes[i] > -1) {
                        Card topCard = board.gameState.getTopTableauCard(i);
                        if (topCard.rank > 2 && topCard.isRed() == !drawnCard.isRed() && topCard.rank == drawnCard.rank + 1) {
                            targetColumn = i;
                            break;
                        }
                    }
                }
                if (targetColumn > -1) {
                    board.movingCount = 1;
                    targetX[0] = (board.cardWidth + board.gap) * targetColumn + (board.gap * 4 + board.cardWidth * 2);
                    int stackY = board.gameState.countFaceDown(targetColumn) * board.stackOffset + board.topMargin;
                    targetY[0] = board.gameState.countFaceUp(targetColumn) * board.cardOverlap + stackY;
                    board.gameState.pushTableau(targetColumn, board.gameState.popDrawnCell(drawnCellIndex));
                    views[0].setLocation(1);
                    drawnCellIndex = -1;
                }
            }
        }

        // drawn card to a foundation
        if (views[0].getLocation() == 2 && drawnCellIndex > -1 && board.gameState.isTopDrawnCell(drawnCellIndex)) {
            if (board.gameState.canMoveToFoundation(views[0].getCard())) {
                foundationSuit = views[0].getCard().suit;
            } else {
                foundationSuit = -1;
            }
            if (foundationSuit > -1) {
                board.movingCount = 1;
                targetX[0] = board.cardWidth * 10 - board.gap * 4;
                targetY[0] = board.cardHeight * foundationSuit + board.topMargin;
                board.gameState.pushFoundation(foundationSuit, board.gameState.popDrawnCell(drawnCellIndex));
                if (board.soundPool != null && board.soundEnabled) {
                    board.soundPool.play(board.soundIds.get(5), 0.35f, 0.35f, 1, 0, 1f);
                }
                views[0].setLocation(3);
                board.points = board.gameState.pointTotal += 10;
            }
        }

        // drawn card to a column
        if (views[0].getLocation() == 2 && drawnCellIndex > -1 && foundationSuit == -1
                && board.gameState.isTopDrawnCell(drawnCellIndex)) {
            targetColumn = board.findTargetColumn(views[0].getCard());
            if (targetColumn > -1) {
                board.movingCount = 1;
                targetX[0] = (board.cardWidth + board.gap) * targetColumn + (board.gap * 4 + board.cardWidth * 2);
                int stackY = board.gameState.countFaceDown(targetColumn) * board.stackOffset + board.topMargin;
                targetY[0] = board.gameState.countFaceUp(targetColumn) * board.cardOverlap + stackY;
                board.gameState.pushTableau(targetColumn, board.gameState.popDrawnCell(drawnCellIndex));
                views[0].setLocation(1);
            }
        }

        // foundation card back to a column costs points
        if (views[0].getLocation() == 3 && foundationIndex > -1 && board.gameState.foundationSizes[foundationIndex] > -1) {
            targetColumn = board.findTargetColumn(views[0].getCard());
            if (targetColumn > -1) {
                board.movingCount = 1;
                targetX[0] = (board.cardWidth + board.gap) * targetColumn + (board.gap * 4 + board.cardWidth * 2);
                int stackY = board.gameState.countFaceDown(targetColumn) * board.stackOffset + board.topMargin;
                targetY[0] = board.gameState.countFaceUp(targetColumn) * board.cardOverlap + stackY;
                BoardState state = board.gameState;
                int[] sizes = state.foundationSizes;
                state.pushTableau(targetColumn, sizes[foundationIndex] > -1
                        ? state.foundations[foundationIndex][sizes[foundationIndex]--] : state.emptyCard);
                views[0].setLocation(1);
                board.points = board.gameState.pointTotal -= 15;
            }
        }

        // Reached with no move when both foundationSuit and targetColumn are -1. Stock touches are
        // left out: with an empty stock they simply do nothing.
        if (foundationSuit == -1 && targetColumn == -1 && view.getLocation() != 4) {
            // no move possible
            if (board.soundPool != null && board.soundEnabled) {
                board.soundPool.play(board.soundIds.get(3), 0.35f, 0.35f, 1, 0, 1f);
            }
            view.startAnimation(board.shakeAnimation);
        } else {
            board.animatedCount = 0;
            for (int i = 0; i < board.movingCount; i++) {
                // The move sound plays once, for the first card, however many cards the run holds.
                if (board.soundPool != null && board.soundEnabled && board.animatedCount == 0) {
                    board.soundPool.play(board.soundIds.get(3), 0.35f, 0.35f, 1, 0, 1f);
                }
                board.animatedCount++;
                views[i].bringToFront();
                views[i].setColorFilter(board.normalColor, PorterDuff.Mode.MULTIPLY);

                if (board.animationName == null) board.animationName = "Overshoot Animation";

                switch (board.animationName) {
                    case "Decelerate Animation":
                        views[i].animate().setInterpolator(new DecelerateInterpolator());
                        break;
                    case "Anticipate Animation":
                        views[i].animate().setInterpolator(new AnticipateInterpolator());
                        break;
                    case "Overshoot Animation":
                        views[i].animate().setInterpolator(new OvershootInterpolator());
                        break;
                    case "Anticipate Overshoot Animation":
                        views[i].animate().setInterpolator(new AnticipateOvershootInterpolator());
                        break;
                    default:
                        views[i].animate().setInterpolator(new DecelerateInterpolator());
                        break;
                }

                // Each card gets its own MoveAnimatorListener built on this board, started with
                // its own target from the arrays filled above.
                views[i].animate().x(targetX[i]).y(targetY[i]).setDuration(500).setListener(new MoveAnimatorListener(board));
            }
            // Copies the point total again, because the scoring branches update points while the
            // column branches do not.
            board.points = board.gameState.pointTotal;
            board.updateScore();
        }
    }

    public static void setStockVisible(CalvenexBoardView v, boolean enable) {
        if (enable) {
            v.stockView.setVisibility(VISIBLE);
            v.stockView.bringToFront();
        } else {
            v.stockView.setVisibility(INVISIBLE);
        }
    }

    /**
     * Moves column-top cards to foundations in rank order across suits: every ace first, then
     * every two, and so on. foundationSizes is a top index, so below the current rank index means
     * that foundation can take its next card. Each pop and push happens at once; the animations
     * follow 200 ms apart. Only column tops are examined, once each rank-suit pair.
     */
    public void autoComplete() {
        autoMoveCount = 0;
        int moveCount = 0;
        int suit, rank, targetColumn;
        for (rank = 0; rank < 13; rank++) {
            for (suit = 0; suit < 4; suit++) {
                if (gameState.foundationSizes[suit] < rank) {
                    targetColumn = -1;
                    // An empty foundation takes the first ace of its suit found at a column top.
                    if (gameState.foundationSizes[suit] == -1) {
                        for (int i = 0; i < 7; i++) {
                            if (gameState.tableauSizes[i] > -1
                                    && gameState.getTopTableauCard(i).rank == 1
                                    && gameState.getTopTableauCard(i).suit == suit) {
                                targetColumn = i;
                                break;
                            }
                        }
                    } else {
                        Card foundationCard = gameState.getFoundationCard(suit);
                        for (int i = 0; i < 7; i++) {
                            if (gameState.tableauSizes[i] > -1) {
                                Card card = gameState.getTopTableauCard(i);
                                if (card.suit == foundationCard.suit
                                        && card.rank == foundationCard.rank + 1) {
                                    targetColumn = i;
                                    break;
                                }
                            }
                        }
                    }

                    if (targetColumn > -1) {
                        Card card = gameState.popTableauCard(targetColumn);
                        // The suit is stored as the row because foundations are stacked one card
                        // height apart by suit.
                        autoMoveRows[moveCount] = card.suit;
                        autoMoveCards[moveCount] = card;

                        moveCount++;
                        autoMoveCount = moveCount;
                        handler.postDelayed(autoMoveTask, moveCount * 200);

                        gameState.pushFoundation(suit, card);
                        updateScore();
                    }
                }
            }
        }
    }

    /**
     * Moves the top waste card, at most one, back into drawn cell 0 face up and slides it into
     * place after 150 ms. With an empty waste nothing changes.
     */
    public void drawFromStock() {
        drawnCount = 0;
        revealIndex = 0;
        drawnCards = new Card[3];

        Card c;
        while (gameState.wasteTop > -1 && drawnCount < 1) {
            c = gameState.waste[gameState.wasteTop--];
            c.faceUp = true;
            drawnCards[drawnCount++] = c;
            cardViews[c.suit][c.rank].setLocation(2);
            c.view = cardViews[c.suit][c.rank];
            c.view.setVisibility(VISIBLE);
            BoardState state = gameState;
            state.drawnCells[drawnCount - 1] = c;
            state.drawnCellTops[drawnCount - 1]++;
            handler.postDelayed(drawTask, 150);
        }
    }

    /**
     * Subtracts one point per five seconds played, never going below 0. Example: a point total of
     * 120 after 95,000 ms gives 120 - 19 = 101.
     */
    public final void updateScore() {
        score = Math.max(gameState.pointTotal - (int) (elapsedMillis / 5000),
                0);
        // Each later test overwrites the earlier one, so the tightest matching limit wins.
        // Example: 165,000 ms passes every limit down to three minutes and gets 1800. Beyond ten
        // minutes, or with no time recorded, the bonus is 0.
        if (elapsedMillis > 0 && elapsedMillis <= 10 * 60 * 1000) {
            if (elapsedMillis > 6 * 60 * 1000 && elapsedMillis <= 10 * 60 * 1000) {
                timeBonus = 1000;
            }
            if (elapsedMillis > 5 * 60 * 1000 && elapsedMillis <= 6 * 60 * 1000) {
                timeBonus = 1200;
            }
            if (elapsedMillis <= 5 * 60 * 1000) {
                timeBonus = 1400;
            }
            if (elapsedMillis <= 4 * 60 * 1000 + 30 * 1000) {
                timeBonus = 1500;
            }
            if (elapsedMillis <= 4 * 60 * 1000) {
                timeBonus = 1600;
            }
            if (elapsedMillis <= 3 * 60 * 1000 + 30 * 1000) {
                timeBonus = 1700;
            }
            if (elapsedMillis <= 3 * 60 * 1000) {
                timeBonus = 1800;
            }
            if (elapsedMillis <= 2 * 60 * 1000 + 30 * 1000) {
                timeBonus = 1900;
            }
            if (elapsedMillis <= 2 * 60 * 1000) {
                timeBonus = 2000;
            }
        } else {
            timeBonus = 0;
        }

        // The bonus and the 5-point hint cost apply only once won is set, so scores shown during
        // play exclude them.
        if (won) {
            score = score + timeBonus - hintsUsed * 5;
        }
        scoreView.setText(String.format(resources.getString(R.string.score), score));
        movesView.setText(String.format(resources.getString(R.string.moves_label), moves));
    }

    /**
     * First sets playable flags in gameState, then tints every tableau card and drawn card from
     * those flags. With highlight false the flags are still worked out, but every card gets
     * normalColor, which is how refreshTask clears hints.
     */
    public void highlightMoves(boolean highlight) {
        BoardState state = gameState;
        int index;

        // reset tableau...
        for (int columnIndex = 0; columnIndex < 7; columnIndex++) {
            // tableauHighlighted must be at least 7 by 20.
            for (int depthIndex = 0; depthIndex < 20; depthIndex++) {
                state.tableauHighlighted[columnIndex][depthIndex] = false;
            }
        }

        // For a column with cards, marks face-up cards in other columns that start a valid run,
        // are one rank below this column's top and opposite in colour. Those are runs the player
        // could drop onto it.
        for (int columnIndex = 0; columnIndex < 7; columnIndex++) {
            if (state.tableauSizes[columnIndex] > -1) {

                // see if a run in any other column has a card that would fit
                // in this column...
                Card currentCard = state.tableau[columnIndex][state.tableauSizes[columnIndex]];

                for (int searchIndex = 0; searchIndex < 7; searchIndex++) {
                    if (searchIndex == columnIndex)
                        continue;
                    if (state.tableauSizes[searchIndex] > -1) { // target column
                        // not empty...
                        for (int j = 0; j <= state.tableauSizes[searchIndex]; j++) {
                            if (state.isValidRun(searchIndex, j)) {
                                if (state.tableau[searchIndex][j].faceUp
                                        && state.tableau[searchIndex][j].rank + 1 == currentCard.rank
                                        && state.tableau[searchIndex][j].isRed() != currentCard
                                        .isRed()) {
                                    state.tableauHighlighted[searchIndex][j] = true;
                                }
                            }
                        }

                    }
                }

            } else { // empty column, look for king to move here...

                for (int searchIndex = 0; searchIndex < 7; searchIndex++) {
                    if (searchIndex == columnIndex)
                        continue;
                    if (state.tableauSizes[searchIndex] > -1) { // target column
                        // not empty...
                        index = 0;
                        // Stops at the top index, so a column with no face-up card leaves
                        // index on its top card.
                        while (index < state.tableauSizes[searchIndex]) {
                            if (state.tableau[searchIndex][index].faceUp) {
                                break;
                            }
                            index++;
                        }
                        // now, index is the first face up card in the column...
                        if (state.tableau[searchIndex][index].faceUp
                                && state.tableau[searchIndex][index].rank == 13
                                && index > 0) {
                            state.tableauHighlighted[searchIndex][index] = true;
                        }
                    }
                }

            }

        }

        // light up tableau cards that can go onto a foundation...

        for (int suitIndex = 0; suitIndex < 4; suitIndex++) {
            if (state.foundationSizes[suitIndex] > -1) {
                Card foundationCard = state.foundations[suitIndex][state.foundationSizes[suitIndex]];
                for (int columnIndex = 0; columnIndex < 7; columnIndex++) {
                    if (state.tableauSizes[columnIndex] > -1) {
                        if (state.tableau[columnIndex][state.tableauSizes[columnIndex]].rank - 1 == foundationCard.rank
                                && state.tableau[columnIndex][state.tableauSizes[columnIndex]].suit == foundationCard.suit) {
                            state.tableauHighlighted[columnIndex][state.tableauSizes[columnIndex]] = true;
                        }
                    }
                }
            } else {
                for (int columnIndex = 0; columnIndex < 7; columnIndex++) {
                    if (state.tableauSizes[columnIndex] > -1) {
                        if (state.tableau[columnIndex][state.tableauSizes[columnIndex]].rank == 1) {
                            state.tableauHighlighted[columnIndex][state.tableauSizes[columnIndex]] = true;
                        }
                    }
                }
            }

        }

        // Only the top drawn cell can be set, and the tint loop below reads the array by cell index.
        for (int i = 0; i < 4; i++) {
            state.drawnCellHighlighted[i] = false;
        }

        // Only the top drawn cell is checked. It is marked if it fits on a column top, is a king
        // with an empty column, continues its foundation, or is an ace while some foundation is
        // empty.
        index = state.topDrawnCellIndex();
        if (index > -1) {
            if (state.drawnCellTops[index] > -1) {
                Card drawnCard = state.drawnCells[index];
                for (int columnIndex = 0; columnIndex < 7; columnIndex++) {
                    if (state.tableauSizes[columnIndex] > -1) {
                        if (state.tableau[columnIndex][state.tableauSizes[columnIndex]].rank - 1 == drawnCard.rank
                                && state.tableau[columnIndex][state.tableauSizes[columnIndex]]
                                .isRed() != drawnCard.isRed()) {
                            state.drawnCellHighlighted[index] = true;
                        }
                    } else if (state.tableauSizes[columnIndex] == -1) {
                        if (drawnCard.rank == 13) {
                            state.drawnCellHighlighted[index] = true;
                        }
                    }

                }
                for (int suitIndex = 0; suitIndex < 4; suitIndex++) {
                    if (state.foundationSizes[suitIndex] > -1) {
                        if (state.foundations[suitIndex][state.foundationSizes[suitIndex]].rank + 1 == drawnCard.rank
                                && state.foundations[suitIndex][state.foundationSizes[suitIndex]].suit == drawnCard.suit) {
                            state.drawnCellHighlighted[index] = true;
                        }

                    } else if (drawnCard.rank == 1) {
                        state.drawnCellHighlighted[index] = true;
                    }

                }
            }
        }

        ///////////////// Finished Finding Highlighted Cards ///////////////////////


        highlightCount = 0;
        // Tint pass: sentinel slots are skipped, and each flagged card counts toward
        // highlightCount only when highlight is true.
        for (int i = 0; i < 7; i++) {
            index = 0;
            while (index <= gameState.tableauSizes[i]) {
                currentCard = gameState.getTableauCard(i, index);

                if (gameState.getTableauCard(i, index).suit == 0 && gameState.getTableauCard(i, index).rank == 0) {
                    index++;
                    continue;
                }
                CardImageView cardView = currentCard.view;
                if (gameState.tableauHighlighted[i][index] && highlight) {
                    cardView.setColorFilter(highlightColor,
                            PorterDuff.Mode.MULTIPLY);
                    highlightCount++;
                } else {
                    cardView.setColorFilter(normalColor,
                            PorterDuff.Mode.MULTIPLY);
                }
                currentCard.view = cardView;
                index++;
            }
        }

        for (int i = 0; i < 3; i++) {
            if (gameState.hasDrawnCell(i)) {
                currentCard = gameState.getDrawnCell(i);
                if (gameState.getDrawnCell(i).suit == 0 && gameState.getDrawnCell(i).rank == 0)
                    continue;
                CardImageView cardView = currentCard.view;
                if (gameState.drawnCellHighlighted[i] && highlight) {
                    cardView.setColorFilter(highlightColor,
                            PorterDuff.Mode.MULTIPLY);
                    highlightCount++;
                } else {
                    cardView.setColorFilter(normalColor,
                            PorterDuff.Mode.MULTIPLY);
                }
                currentCard.view = cardView;
            }
        }

    }

    /**
     * Each getPublished method returns its value only when gameState reports a won game, otherwise
     * -1, so callers can tell an unfinished game apart.
     */
    public int getPublishedBonus() {
        if (gameState != null && gameState.isWon()) {
            return timeBonus;
        }
        return -1;
    }

    public int getPublishedHintsUsed() {
        if (gameState != null && gameState.isWon()) {
            return hintsUsed;
        }
        return -1;
    }

    public int getPublishedMoves() {
        if (gameState != null && gameState.isWon()) {
            return moves;
        }
        return -1;
    }

    public int getPublishedScore() {
        if (gameState != null && gameState.isWon()) {
            return score;
        }
        return -1;
    }

    public long getPublishedTimeMillis() {
        if (gameState != null && gameState.isWon()) {
            return elapsedMillis;
        }
        return -1;
    }

    /**
     * Returns the leftmost column whose top is opposite in colour and one rank higher. Failing
     * that, a king gets the leftmost empty column; otherwise the result is -1. Example: a black 9
     * with red 10s on columns 2 and 5 returns 2.
     */
    public int findTargetColumn(Card target) {
        int i = 0;
        while (i < 7) {
            if (gameState.tableauSizes[i] > -1) {
                Card card = gameState.getTopTableauCard(i);
                if (card.isRed() != target.isRed()
                        && card.rank == target.rank + 1) {
                    break;
                }
            }
            i++;
        }
        if (i == 7) {
            i = 0;
            while (i < 7) {
                if (gameState.tableauSizes[i] == -1) {
                    if (target.rank == 13) {
                        break;
                    }
                }
                i++;
            }
        }
        if (i == 7) {
            i = -1;
        }
        return i;
    }

    /**
     * Same search as findTargetColumn, except that the given column is skipped in the first pass.
     */
    public int findTargetColumnExcept(final Card card, final int column) {
        int i = 0;
        while (i < 7) {
            if (i != column && gameState.tableauSizes[i] > -1) {
                final Card topCard = gameState.getTopTableauCard(i);
                if (topCard.isRed() != card.isRed() && topCard.rank == card.rank + 1) {
                    break;
                }
            }
            ++i;
        }
        if (i == 7) {
            i = 0;
            while (i < 7) {
                if (gameState.tableauSizes[i] == -1) {
                    if (card.rank == 13) {
                        break;
                    }
                }
                ++i;
            }
        }
        if (i == 7) {
            i = -1;
        }
        return i;
    }

    /**
     * Setting won first lets updateScore add the time bonus and the hint cost. Stopping the timer
     * freezes elapsedMillis at the last tick.
     */
    public void onGameWon() {
        won = true;
        timerHandler.removeCallbacks(timerTask);
        timerRunning = false;

        if (soundPool != null && soundEnabled) {
            soundPool.play(soundIds.get(1), 0.35f,
                    0.35f, 1, 0, 1f);
        }

        // updateScore rewrites this text right after with the final score.
        scoreView.setText(String.format(resources.getString(R.string.score), points));

        updateScore();

        // Results are read through settingsFragment.boardView and stored in the fragment, then
        // passed to settingsListener if one is set.
        if (settingsFragment.boardView != null) {
            settingsFragment.publishedTimeMillis = settingsFragment.boardView.getPublishedTimeMillis();
            settingsFragment.publishedScore = settingsFragment.boardView.getPublishedScore();
            settingsFragment.publishedBonus = settingsFragment.boardView.getPublishedBonus();
            settingsFragment.publishedMoves = settingsFragment.boardView.getPublishedMoves();
            settingsFragment.publishedHintsUsed = settingsFragment.boardView.getPublishedHintsUsed();
        }
        if (settingsFragment.settingsListener != null) {
            settingsFragment.settingsListener.onGameFinished(settingsFragment.publishedScore, settingsFragment.publishedBonus,
                    settingsFragment.publishedTimeMillis, settingsFragment.publishedMoves, settingsFragment.publishedHintsUsed);
        }

        // The dialog cannot be cancelled; the player must choose between a new game, handled by
        // NewGameClickListener, and dismissing it.
        AlertDialog.Builder dialog = new AlertDialog.Builder(getContext());
        dialog.setCancelable(false);
        dialog.setMessage(String.format(getResources().getString(R.string.win_dialog_message), score, timeBonus, moves, elapsedText));
        dialog.setPositiveButton(R.string.reset_game, new NewGameClickListener(this));

        dialog.setNegativeButton(R.string.dismiss_dialog, new DismissClickListener(this));
        dialog.show();
    }

    // harvest previous game, restart for new game...

    public void startNewGame(String animationName, String backgroundColorName,
                      boolean soundEnabled, boolean autoCompleteEnabled, boolean messageEnabled) {

        cardUseCounts = new int[4][14];
        stockDrawn = false;
        for (int i = 0; i < 4; i++) {
            for (int j = 1; j < 14; j++) {
                // Each card may be sent past its foundation onto a column twice per game before
                // onCardTouched stops preferring the column.
                cardUseCounts[i][j] = 2;
            }
        }

        this.animationName = animationName;
        this.backgroundName = backgroundColorName;
        this.soundEnabled = soundEnabled;
        this.autoCompleteEnabled = autoCompleteEnabled;
        this.messagesEnabled = messageEnabled;

        started = true;

        animatingViews.clear();
        animators.clear();

        highlightColor = Color.argb(255, 249, 252, 129);

        // White under a MULTIPLY filter leaves the card image unchanged, so this counts as no
        // tint.
        normalColor = Color.WHITE;

        hintsUsed = 0;

        hintButton.setVisibility(View.VISIBLE);

        messageView.setText(resources.getString(R.string.blank_string));

        int column, row;
        autoMoveCount = 0;
        animatedCount = 0;
        autoMoveIndex = 0;
        dealIndex = 0;
        stockDealIndex = 0;
        setupIndex = 0;
        revealIndex = 0;
        winHandled = false;
        autoFinishHandled = false;

        moves = 0;
        elapsedMillis = 0;
        points = 0;
        timeBonus = 0;
        won = false;

        // Old card, stock and foundation views are detached before new ones are inflated, so the
        // previous deal does not stay in the layout.
        if (setupCount > 0) {
            boardLayout.removeView(stockView);
            for (int i = 0; i < 4; i++) {
                boardLayout.removeView(foundationViews[i]);
                for (int j = 1; j < 14; j++) {
                    boardLayout.removeView(cardViews[i][j]);
                }
            }
        }

        // Refilled with the sentinel so no card from the previous game stays referenced.
        movingCards = new Card[13];
        for (int i = 0; i < movingCards.length; i++) {
            movingCards[i] = emptyCard;
        }

        cardViews[0][0] = (CardImageView) inflater.inflate(R.layout.card_0_0, null);

        stockView = (ImageView) inflater.inflate(R.layout.stack, null);
        stockView.setLayoutParams(new RelativeLayout.LayoutParams(cardWidth,
                cardHeight));
        tempDrawable = compat.ResourceCompat.Loader.load(context, R.drawable.stack);
        stockView.setImageDrawable(tempDrawable);
        // Matches the pile target in dealStockTask, so dealt stock cards end up under this image.
        stockView.setX(gap * 11);
        stockView.setY(topMargin);
        stockView.setOnTouchListener(new StockTouchListener(this));
        stockView.setVisibility(INVISIBLE);

        boardLayout.addView(stockView);

        for (int i = 0; i < 4; i++) {
            for (int j = 1; j < 14; j++) {
                cardViews[i][j] = (CardImageView) inflater.inflate(R.layout.card, null);
                cardViews[i][j].setLayoutParams(new RelativeLayout.LayoutParams(
                        cardWidth, cardHeight));
                // Builds the tag onCardTouched matches against card names. Example: suit 2, rank
                // 11 gives card_2_11.
                String cardName = "card_" + Integer.toString(i) + "_" + Integer.toString(j);
                cardViews[i][j].setTag(cardName);
            }
        }
        cardDrawables = new Drawable[4][14];
        backDrawables = new Drawable[8];
        // One foundation drawable is loaded and set on all four foundation views.
        tempDrawable = compat.ResourceCompat.Loader.load(context, R.drawable.foundation);
        for (int i = 0; i < 4; i++) {
            foundationViews[i] = (ImageView) inflater.inflate(R.layout.stack, null);
            foundationViews[i].setLayoutParams(new RelativeLayout.LayoutParams(cardWidth + 1, cardHeight + 1));
            String foundationName = "foundation_" + Integer.toString(i);
            foundationViews[i].setTag(foundationName);
            foundationViews[i].setImageDrawable(tempDrawable);
        }

        for (int i = 0; i < 4; i++) {
            stackViews[i] = (ImageView) inflater.inflate(R.layout.stack, null);
            stackViews[i].setLayoutParams(new RelativeLayout.LayoutParams(
                    cardWidth + 1, cardHeight + 1));
            String stackName = "stack_" + Integer.toString(i);
            stackViews[i].setTag(stackName);
            // Only stack 0 shows the themed back; the other three use the plain stack image.
            if (i == 0) {
                int theme = themeIndex != null ? themeIndex.intValue() : 0;
                switch (theme) {
                    case 0:
                        tempDrawable = compat.ResourceCompat.Loader.load(context, R.drawable.moonscape);
                        break;
                    case 1:
                        tempDrawable = compat.ResourceCompat.Loader.load(context, R.drawable.dolphin);
                        break;
                    case 2:
                        tempDrawable = compat.ResourceCompat.Loader.load(context, R.drawable.farm);
                        break;
                    case 3:
                        tempDrawable = compat.ResourceCompat.Loader.load(context, R.drawable.jungle);
                        break;
                    case 4:
                        tempDrawable = compat.ResourceCompat.Loader.load(context, R.drawable.lighthouse);
                        break;
                    case 5:
                        tempDrawable = compat.ResourceCompat.Loader.load(context, R.drawable.parrot);
                        break;
                    case 6:
                        tempDrawable = compat.ResourceCompat.Loader.load(context, R.drawable.sailboat);
                        break;
                    case 7:
                        tempDrawable = compat.ResourceCompat.Loader.load(context, R.drawable.tropics);
                        break;
                    case 8:
                        tempDrawable = compat.ResourceCompat.Loader.load(context, R.drawable.waterfall);
                        break;
                    default:
                        tempDrawable = compat.ResourceCompat.Loader.load(context, R.drawable.moonscape);
                        break;
                }
            } else {
                tempDrawable = compat.ResourceCompat.Loader.load(context, R.drawable.stack);
            }
            stackViews[i].setImageDrawable(tempDrawable);
        }

        gameState = new BoardState();
        gameState.pointTotal = 0;

        // With pointTotal 0 and elapsedMillis 0 this shows a score of 0 and gives no time bonus.
        updateScore();
        setupIndex = 0;

        // The outer counter is the depth and the inner one the column, so each pass adds one card
        // to the remaining columns. Column k ends with k + 1 cards, and only the card at depth k,
        // its top, is face up.
        for (column = 0; column < 7; column++) {
            for (row = column; row < 7; row++) {
                currentCard = gameState.takeFromCardPool();
                if (row == column) {
                    currentCard.faceUp = true;
                } else {
                    currentCard.faceUp = false;
                }

                cardViews[currentCard.suit][currentCard.rank].setCard(currentCard);

                // Looks up the face drawable named after the card; the result is 0 when no such
                // drawable exists.
                int id = getResources().getIdentifier(
                        currentCard.name, "drawable", this.context.getPackageName());

                int theme = themeIndex != null ? themeIndex.intValue() : 0;
                switch (theme) {
                    case 0:
                        backDrawables[0] = compat.ResourceCompat.Loader.load(context, R.drawable.moonscape);
                        break;
                    case 1:
                        backDrawables[0] = compat.ResourceCompat.Loader.load(context, R.drawable.dolphin);
                        break;
                    case 2:
                        backDrawables[0] = compat.ResourceCompat.Loader.load(context, R.drawable.farm);
                        break;
                    case 3:
                        backDrawables[0] = compat.ResourceCompat.Loader.load(context, R.drawable.jungle);
                        break;
                    case 4:
                        backDrawables[0] = compat.ResourceCompat.Loader.load(context, R.drawable.lighthouse);
                        break;
                    case 5:
                        backDrawables[0] = compat.ResourceCompat.Loader.load(context, R.drawable.parrot);
                        break;
                    case 6:
                        backDrawables[0] = compat.ResourceCompat.Loader.load(context, R.drawable.sailboat);
                        break;
                    case 7:
                        backDrawables[0] = compat.ResourceCompat.Loader.load(context, R.drawable.tropics);
                        break;
                    case 8:
                        backDrawables[0] = compat.ResourceCompat.Loader.load(context, R.drawable.waterfall);
                        break;
                    default:
                        backDrawables[0] = compat.ResourceCompat.Loader.load(context, R.drawable.moonscape);
                        break;
                }

                cardDrawables[currentCard.suit][currentCard.rank] = compat.ResourceCompat.Loader.load(context, id);

                if (currentCard.faceUp) {
                    cardViews[currentCard.suit][currentCard.rank]
                            .setImageDrawable(cardDrawables[currentCard.suit][currentCard.rank]);
                } else {
                    cardViews[currentCard.suit][currentCard.rank]
                            .setImageDrawable(backDrawables[0]);
                }

                // Every card starts at the same spot, one card width plus sideMargin across and
                // three card heights down, and the deal Runnables slide it from there.
                cardViews[currentCard.suit][currentCard.rank].setX(cardWidth + sideMargin);
                cardViews[currentCard.suit][currentCard.rank].setY(cardHeight * 3);

                currentCard.view = cardViews[currentCard.suit][currentCard.rank];
                currentView = cardViews[currentCard.suit][currentCard.rank];

                boardLayout.addView(currentView);
                currentView.bringToFront();

                dealColumns[setupIndex] = row;
                dealRows[setupIndex] = column;
                dealCards[setupIndex] = currentCard;

                setupIndex++;
                // Each card is pushed into gameState right away, while its slide is posted 75 ms
                // after the previous one: the 28 tableau posts run from 75 to 2100 ms.
                handler.postDelayed(dealTableauTask, setupIndex * 75);

                gameState.pushTableau(row, currentCard);
                currentView.setLocation(1);

                currentView
                        .setOnTouchListener(new CardTouchListener(this, currentView));
                currentCard.view = currentView;
            }
        }

        // Stock cards stay face down with location 4. setupIndex is already 28 here, so they fill
        // stockCards 0 to 23 and their slides run from 2175 to 3900 ms, after every tableau card.
        for (int i = 0; i < 24; i++) {
            currentCard = gameState.takeFromCardPool();

            currentCard.faceUp = false;

            cardViews[currentCard.suit][currentCard.rank].setCard(currentCard);

            int id = getResources().getIdentifier(
                    currentCard.name, "drawable", this.context.getPackageName());

            int theme = themeIndex != null ? themeIndex.intValue() : 0;
            switch (theme) {
                case 0:
                    backDrawables[0] = compat.ResourceCompat.Loader.load(context, R.drawable.moonscape);
                    break;
                case 1:
                    backDrawables[0] = compat.ResourceCompat.Loader.load(context, R.drawable.dolphin);
                    break;
                case 2:
                    backDrawables[0] = compat.ResourceCompat.Loader.load(context, R.drawable.farm);
                    break;
                case 3:
                    backDrawables[0] = compat.ResourceCompat.Loader.load(context, R.drawable.jungle);
                    break;
                case 4:
                    backDrawables[0] = compat.ResourceCompat.Loader.load(context, R.drawable.lighthouse);
                    break;
                case 5:
                    backDrawables[0] = compat.ResourceCompat.Loader.load(context, R.drawable.parrot);
                    break;
                case 6:
                    backDrawables[0] = compat.ResourceCompat.Loader.load(context, R.drawable.sailboat);
                    break;
                case 7:
                    backDrawables[0] = compat.ResourceCompat.Loader.load(context, R.drawable.tropics);
                    break;
                case 8:
                    backDrawables[0] = compat.ResourceCompat.Loader.load(context, R.drawable.waterfall);
                    break;
                default:
                    backDrawables[0] = compat.ResourceCompat.Loader.load(context, R.drawable.moonscape);
                    break;
            }

            cardDrawables[currentCard.suit][currentCard.rank] = compat.ResourceCompat.Loader.load(context, id);

            cardViews[currentCard.suit][currentCard.rank]
                    .setImageDrawable(backDrawables[0]);

            cardViews[currentCard.suit][currentCard.rank].setX(cardWidth + sideMargin);
            cardViews[currentCard.suit][currentCard.rank].setY(cardHeight * 3);

            cardViews[currentCard.suit][currentCard.rank]
                    .setLocation(4);

            currentCard.view = cardViews[currentCard.suit][currentCard.rank];
            currentView = cardViews[currentCard.suit][currentCard.rank];

            boardLayout.addView(currentView);
            currentView.bringToFront();

            stockCards[setupIndex - 28] = currentCard;

            setupIndex++;
            handler.postDelayed(dealStockTask, setupIndex * 75);

            gameState.stock[i] = currentCard;

            currentView.setOnTouchListener(new CardTouchListener(this,
                    currentView));
            currentCard.view = currentView;

        }

        for (int i = 0; i < 4; i++) {
            ImageView imageView = foundationViews[i];

            // Same x and y as the foundation targets used by onCardTouched and autoMoveTask, so
            // cards moved there cover these images.
            int columnX = 10 * cardWidth - 4 * gap;
            int columnY = topMargin + (cardHeight * i);

            imageView.setX(columnX);
            imageView.setY(columnY);
            imageView.setOnTouchListener(new FoundationTouchListener(this));

            boardLayout.addView(imageView);
        }
        // Stops a clock left running from the previous game. The next touch restarts it from zero
        // with a new startTimeMillis.
        if( timerRunning ) {
            timerHandler.removeCallbacks(timerTask);
            timerRunning = false;
        }
        timerView.setText( getResources().getString(R.string.time_label) + " " + getResources().getString(R.string.initial_time) );
        if( messagesEnabled ) {
            Toast toast = Toast.makeText(context, resources.getString(R.string.game_start_message), Toast.LENGTH_SHORT);
            toast.show();
        }
        // Hides the status and navigation bars again for the new game.
        setSystemUiVisibility(HIDE_SYSTEM_UI_FLAGS);
    }

    @Override
    public void onSizeChanged(int width, int height, int previousWidth,
                              int previousHeight) {
        // Only the height is kept; card geometry is not recomputed on resize.
        screenHeight = height;

        Log.v("ScreenWidht", Integer.toString(width));
        Log.v("ScreenHeight", Integer.toString(screenHeight));

    }

    /**
     * col counts from 1, so col 1 shows drawn cell 0. An empty-card sentinel in that cell is
     * skipped; otherwise the face image is set on the card's view and the card is marked face up.
     */
    public void setDrawnCardsFaceUp(int col) {

        Card c = gameState.getDrawnCell(col - 1);

        if (c.rank == 0 && c.suit == 0)
            return;
        int s = c.suit;
        int r = c.rank;
        cardViews[s][r].setImageDrawable(cardDrawables[s][r]);

        c.view = cardViews[c.suit][c.rank];

        c.faceUp = true;
        boardLayout.invalidate();
        Log.v("Here's the card===>>", c.toString());

    }

    /**
     * Sets the background for a known colour name; any other name leaves the current background
     * unchanged. The names differ, so at most one test matches.
     */
    public void setMyBackgroundColor(String backgroundColorName) {

        if (backgroundColorName.equals("Red"))
            setBackgroundColor(0xffef9a9a);
        if (backgroundColorName.equals("Purple"))
            setBackgroundColor(0xffce93d8);
        if (backgroundColorName.equals("Pink"))
            setBackgroundColor(0xfff48fb1);
        if (backgroundColorName.equals("Deep Purple"))
            setBackgroundColor(0xffb39ddb);
        if (backgroundColorName.equals("Indigo"))
            setBackgroundColor(0xff9fa8da);
        if (backgroundColorName.equals("Blue"))
            setBackgroundColor(0xff90caf9);
        if (backgroundColorName.equals("Light Blue"))
            setBackgroundColor(0xff81d4fa);
        if (backgroundColorName.equals("Green"))
            setBackgroundColor(0xff1f6b20);
        if (backgroundColorName.equals("Amber"))
            setBackgroundColor(0xffffc107);
        if (backgroundColorName.equals("Brown"))
            setBackgroundColor(0xff8d6e63);
        if (backgroundColorName.equals("Orange"))
            setBackgroundColor(0xffff9800);
        if (backgroundColorName.equals("Deep Orange"))
            setBackgroundColor(0xffff7043);
        if (backgroundColorName.equals("Gray"))
            setBackgroundColor(0xffbdbdbd);
        if (backgroundColorName.equals("Blue Gray"))
            setBackgroundColor(0xff78909c);

    }

}
