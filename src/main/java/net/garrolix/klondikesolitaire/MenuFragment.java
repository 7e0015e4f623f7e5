/*
 * Builds the main menu and hands each button to the matching SignInListener method, so the
 * activity decides what every control does. The signedOut and greeting fields are set from
 * outside, and refreshUi copies them onto the view. onViewCreated calls refreshUi, so values set
 * before the view existed show once it is made. While there is no view, refreshUi returns at once,
 * so callers may set the fields at any time but must call refreshUi again after a change for it to
 * show.
 */
package net.garrolix.klondikesolitaire;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.p_2;

/**
 * The main menu: the greeting, play, sign-in or sign-out, achievements, leaderboards, find friends
 * and share.
 */
public class MenuFragment extends p_2 {

    /** What the menu's controls ask of the activity. */
    public interface SignInListener {
        void startSignIn();

        void requestSignOut();

        void showAchievements();

        void showLeaderboards();

        void showSettings();

        void showFindFriendsDialog();

        void shareApp();
    }

    /**
     * Must be set before a button is tapped: each lambda reads it at click time, not when the view
     * is made.
     */
    public SignInListener signInListener;
    /**
     * Starts true, so until something clears it the menu shows sign-in and hides sign-out.
     */
    public boolean signedOut = true;
    /**
     * When null, the signed-out greeting string is shown instead.
     */
    public String greeting;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_menu, container, false);
        // Play calls showSettings. GameFragment's back control also calls a showSettings, on its
        // own listener.
        view.findViewById(R.id.playButton).setOnClickListener(v -> signInListener.showSettings());
        view.findViewById(R.id.signInButton).setOnClickListener(v -> signInListener.startSignIn());
        view.findViewById(R.id.signOutButton).setOnClickListener(v -> signInListener.requestSignOut());
        view.findViewById(R.id.achievementsButton)
                .setOnClickListener(v -> signInListener.showAchievements());
        view.findViewById(R.id.leaderboardsButton)
                .setOnClickListener(v -> signInListener.showLeaderboards());
        view.findViewById(R.id.findFriendsButton)
                .setOnClickListener(v -> signInListener.showFindFriendsDialog());
        view.findViewById(R.id.shareButton).setOnClickListener(v -> signInListener.shareApp());
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        refreshUi();
    }

    /** Shows the greeting and either the sign-in or the sign-out control; waits for the view. */
    public void refreshUi() {
        View view = getView();
        if (view == null) {
            return;
        }
        ((TextView) view.findViewById(R.id.greetingTextView))
                .setText(greeting != null ? greeting : getString(R.string.signed_out_greeting));
        // The two buttons are never shown together: sign-in while signedOut, sign-out otherwise.
        view.findViewById(R.id.signInButton).setVisibility(signedOut ? View.VISIBLE : View.GONE);
        view.findViewById(R.id.signOutButton).setVisibility(signedOut ? View.GONE : View.VISIBLE);
    }
}
