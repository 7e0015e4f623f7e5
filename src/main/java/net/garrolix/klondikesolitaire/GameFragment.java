package net.garrolix.klondikesolitaire;

import android.os.Bundle;
import android.preference.PreferenceFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.p_2;

/**
 * The preferences screen: the preferences of R.xml.preferences under a control back to the game.
 * Every change lands in the default shared preferences, where MainActivity.prefListener hears it.
 */
public class GameFragment extends p_2 {

    /** What the preferences screen asks of the activity. */
    public interface GameMenuListener {
        void showSettings();
    }

    /** The list of preferences, shown inside this screen. */
    public static class Preferences extends PreferenceFragment {
        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            addPreferencesFromResource(R.xml.preferences);
        }
    }

    public GameMenuListener gameMenuListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            getChildFragmentManager().beginTransaction()
                    .add(R.id.preferencesContainer, new Preferences())
                    .commit();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_preferences, container, false);
        view.findViewById(R.id.backToGameButton)
                .setOnClickListener(v -> gameMenuListener.showSettings());
        return view;
    }
}
