package net.garrolix.klondikesolitaire;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.media.SoundPool;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.fragment.app.p_2;

import calvenex.board.CalvenexBoardView;
import calvenex.board.HideUiDialogListener;
import calvenex.board.ReviewDialogClickListener;

/**
 * The game screen. It holds the board, made once and kept while other screens are shown, so a game
 * goes on after a visit to the preferences.
 */
public class SettingsFragment extends p_2 {

    /** Hears of a won game. */
    public interface SettingsListener {
        void onGameFinished(int score, int bonus, long timeMillis, int moves, int hintsUsed);
    }

    /** What the game screen's controls ask of the activity. */
    public interface SettingsActionListener {
        void showGameFragment();

        void showMainFragment();
    }

    public CalvenexBoardView boardView;
    public Context appContext;
    public String animation;
    public String backgroundColor;
    public boolean soundEnabled;
    public boolean messageEnabled;
    public boolean autocompleteEnabled;
    public long cardImageNumber;
    public SettingsListener settingsListener;
    public SettingsActionListener settingsActionListener;
    public int publishedScore;
    public int publishedBonus;
    public long publishedTimeMillis;
    public int publishedMoves;
    public int publishedHintsUsed;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (boardView != null) {
            return boardView.boardLayout;
        }
        Activity activity = getActivity();
        appContext = activity.getApplicationContext();
        refreshUi();
        RelativeLayout layout =
                (RelativeLayout) inflater.inflate(R.layout.fragment_board, container, false);
        // The board is drawn for a landscape screen: w is the long side.
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        int w = Math.max(metrics.widthPixels, metrics.heightPixels);
        int h = Math.min(metrics.widthPixels, metrics.heightPixels);
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
        boardView = new CalvenexBoardView(cardImageNumber, activity, prefs, layout, w, h, this);
        // Behind the controls and cards, so its background colour shows.
        layout.addView(boardView, 0, new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        boardView.setMyBackgroundColor(backgroundColor);

        // Effects by key: 1 win, 2 deal, 3 move or flip, 5 to a foundation.
        boardView.soundPool = new SoundPool.Builder().setMaxStreams(4).build();
        boardView.soundIds = new SparseIntArray();
        boardView.soundIds.put(1, boardView.soundPool.load(activity, R.raw.win, 1));
        boardView.soundIds.put(2, boardView.soundPool.load(activity, R.raw.deal, 1));
        boardView.soundIds.put(3, boardView.soundPool.load(activity, R.raw.move, 1));
        boardView.soundIds.put(5, boardView.soundPool.load(activity, R.raw.foundation, 1));

        layout.findViewById(R.id.hintsButton).setOnClickListener(v -> showHint());
        layout.findViewById(R.id.newGameButton)
                .setOnClickListener(new ReviewDialogClickListener(this));
        layout.findViewById(R.id.preferencesButton)
                .setOnClickListener(v -> settingsActionListener.showGameFragment());
        layout.findViewById(R.id.mainMenuButton)
                .setOnClickListener(v -> settingsActionListener.showMainFragment());

        boardView.startNewGame(animation, backgroundColor, soundEnabled, autocompleteEnabled,
                messageEnabled);
        return layout;
    }

    /** Re-reads the preferences; before the screen was first made there is nothing to read from. */
    public void refreshUi() {
        if (appContext == null) {
            return;
        }
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(appContext);
        animation = prefs.getString("pref_animationList", null);
        backgroundColor = prefs.getString("pref_backgroundColorList", "Green");
        soundEnabled = prefs.getBoolean("pref_soundEnabled", true);
        messageEnabled = prefs.getBoolean("pref_messageEnabled", true);
        autocompleteEnabled = prefs.getBoolean("pref_autocompleteEnabled", true);
    }

    /** Tints the cards that can move for a moment; says so when none can. */
    private void showHint() {
        boardView.hintsUsed++;
        boardView.highlightMoves(true);
        boardView.handler.postDelayed(boardView.refreshTask, 2000);
        if (boardView.highlightCount == 0) {
            new AlertDialog.Builder(getActivity())
                    .setMessage(R.string.no_moves_found)
                    .setPositiveButton(R.string.ok, new HideUiDialogListener(this))
                    .show();
        }
    }
}
