/*
 * Drives MainActivity under Robolectric in landscape through its menu controls, sign-in results,
 * game results and remote config defaults, checking greetings, dialogs, toasts, started intents
 * and the client objects the activity holds. Each test starts its own activity with start();
 * signIn() and save() put an account where the activity reads it, so a later start or silent
 * sign-in finds it. The main looper is idled after each step whose effect is posted, such as
 * fragment changes and dialog dismissal. Account expiries are in seconds, counted from NOW.
 */
package net.garrolix.klondikesolitaire;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.util.Xml;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.api.Status;

import java.io.StringReader;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.xmlpull.v1.XmlPullParser;

/**
 * The main menu jobs through MainActivity and MenuFragment, with the sign-in, Play Games and
 * remote config stand-ins of stubs/; then the rules they rest on. The sign-in screen is played by
 * the test: like the real one, it saves the account it hands back.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "land")
public class MainMenuTest {
    /**
     * Seconds since the epoch, the unit every GoogleSignInAccount expiry here uses: NOW + 3600 is
     * an hour ahead, and NOW - 1 has already passed.
     */
    private static final long NOW = System.currentTimeMillis() / 1000L;

    /**
     * setup() runs create, start and resume, so any sign-in screen a start opens is already queued
     * when this returns.
     */
    private static MainActivity start() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * Writes fields b and c of the object u1.n_2.a returns for the application; a later start
     * reads the account from there, and the sign-out test checks that b is cleared.
     */
    private static void save(GoogleSignInAccount account, GoogleSignInOptions options) {
        u1.n_2 store = u1.n_2.a(RuntimeEnvironment.getApplication());
        store.b = account;
        store.c = options;
    }

    /** The sign-in screen's answer: it saves the account and hands it back. */
    private static GoogleSignInAccount signIn(MainActivity activity, long expirySeconds) {
        GoogleSignInAccount account = new GoogleSignInAccount("Alice", expirySeconds);
        save(account, activity.signInClient.d);
        // 9001 is the request code the sign-in screen is opened with, as
        // signInThroughTheSignInScreenThenSilently asserts.
        activity.onActivityResult(9001, Activity.RESULT_OK,
                new Intent().putExtra("googleSignInAccount", account));
        return account;
    }

    private static void click(MainActivity activity, int id) {
        activity.findViewById(id).performClick();
    }

    private static String greeting(MainActivity activity) {
        return ((TextView) activity.findViewById(R.id.greetingTextView)).getText().toString();
    }

    private static String dialogMessage() {
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    private static f6.c_2 remoteConfig() {
        // Planting values in this instance before start() lets the activity read them, as the
        // first test shows.
        return com.google.firebase.a_2.c().d.a(f6.k_2.class).c();
    }

    @Test
    public void startReadsDefaultsAndTheFetchedValueReachesTheGame() throws Exception {
        // Values an earlier fetch left unactivated: the fetch completes and activates them.
        remoteConfig().g.e.c(new g6.d_2(new JSONObject().put("card_image_number", "5"),
                new Date(), new JSONArray(), new JSONObject()));
        // start() fetches and activates the planted value, so cardImageNumber becomes 5 while the
        // defaults JSON still holds "0".
        MainActivity activity = start();

        assertFalse(activity.isFinishing());
        assertEquals("Overshoot Animation", PreferenceManager.getDefaultSharedPreferences(activity)
                .getString("pref_animationList", null));
        assertEquals("0", activity.remoteConfig.f.a.b.getString("card_image_number"));
        assertEquals(5L, activity.cardImageNumber);
        click(activity, R.id.playButton);
        // The fragment change from the click is posted; idling the main looper lets it run before
        // boardView is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Long.valueOf(5), activity.settingsFragment.boardView.themeIndex);
    }

    @Test
    public void signInThroughTheSignInScreenThenSilently() {
        MainActivity activity = start();
        // Nothing is saved yet, so the start itself opened the sign-in screen.
        IntentForResult signInScreen = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(9001, signInScreen.requestCode);
        assertEquals("com.google.android.gms.auth.GOOGLE_SIGN_IN", signInScreen.intent.getAction());

        GoogleSignInAccount account = new GoogleSignInAccount("Alice", NOW + 3600);
        save(account, activity.signInClient.d);
        // receiveResult matches the queued intent, so the result reaches the activity as if the
        // screen had answered.
        shadowOf(activity).receiveResult(signInScreen.intent, Activity.RESULT_OK,
                new Intent().putExtra("googleSignInAccount", account));
        assertEquals("Hello, Alice", greeting(activity));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.signOutButton).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.signInButton).getVisibility());
        assertNotNull(activity.achievementsClient);

        // The saved, unexpired account signs the next start in without the sign-in screen.
        MainActivity next = start();
        // null shows that the second start launched no sign-in screen.
        assertNull(shadowOf(next).getNextStartedActivityForResult());
        assertEquals("Hello, Alice", greeting(next));
    }

    @Test
    public void aDeclinedSignInScreenIsNotReopenedOnResume() {
        ActivityController<MainActivity> controller =
                Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        IntentForResult signInScreen = shadowOf(activity).getNextStartedActivityForResult();
        shadowOf(activity).receiveResult(signInScreen.intent, Activity.RESULT_CANCELED, new Intent());
        // Pausing and resuming runs onResume again; idling flushes what it posts, so a null next
        // start proves the declined screen was not reopened.
        controller.pause().resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
        // The menu's button still opens it.
        click(activity, R.id.signInButton);
        assertEquals(9001, shadowOf(activity).getNextStartedActivityForResult().requestCode);
    }

    @Test
    public void signOutFromTheMenu() {
        // A saved account with an hour left lets start() sign in without a screen, so the sign-out
        // button is live.
        save(new GoogleSignInAccount("Alice", NOW + 3600), GoogleSignInOptions.o);
        MainActivity activity = start();
        click(activity, R.id.signOutButton);

        assertNull(activity.achievementsClient);
        assertNull(activity.leaderboardsClient);
        assertEquals(activity.getString(R.string.signed_out_greeting), greeting(activity));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.signInButton).getVisibility());
        assertNull(u1.n_2.a(activity).b);

        // A second call with nothing signed in only logs, and the last entry under the app's tag
        // carries the message.
        activity.requestSignOut();
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("Calvenex Solitaire");
        assertEquals("signOut() called, but was not signed in!", logs.get(logs.size() - 1).msg);
    }

    @Test
    public void achievementsAndLeaderboardsFromTheMenu() {
        MainActivity activity = start();
        // Drains the sign-in screen start opened, so later reads see only what the menu buttons
        // launch.
        shadowOf(activity).getNextStartedActivityForResult();
        click(activity, R.id.achievementsButton);
        click(activity, R.id.leaderboardsButton);
        // Signed out, each of the two buttons shows one toast instead of a screen.
        assertEquals(2, ShadowToast.shownToastCount());
        assertEquals("Please sign in to view this", ShadowToast.getTextOfLatestToast());

        // An expired sign-in: Play Games answers status 4.
        signIn(activity, NOW - 1);
        // An expired account gives the unknown-name greeting.
        assertEquals("Hello, ???", greeting(activity));
        click(activity, R.id.achievementsButton);
        assertTrue(dialogMessage().startsWith("Achievements could not be shown (status code 4)"));
        click(activity, R.id.leaderboardsButton);
        assertTrue(dialogMessage().startsWith("Leaderboards could not be shown (status code 4)"));

        signIn(activity, NOW + 3600);
        click(activity, R.id.achievementsButton);
        // With a valid account both buttons start their Play Games screen under request code 5001.
        IntentForResult screen = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(5001, screen.requestCode);
        assertEquals("com.google.android.gms.games.SHOW_ACHIEVEMENTS", screen.intent.getAction());
        click(activity, R.id.leaderboardsButton);
        screen = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(5001, screen.requestCode);
        assertEquals("com.google.android.gms.games.SHOW_LEADERBOARDS", screen.intent.getAction());
    }

    @Test
    public void gameResultsWaitForSignInThenReachPlayGames() {
        MainActivity activity = start();
        // Signed out, results become toasts: 100000 ms falls within all six time bands of
        // achievementTimeAndScoreBands and 2150 in the 2100 band, so 6 + 1 = 7, and the 2100
        // unlock is held pending.
        activity.onGameFinished(2150, 0, 100000, 90, 0);
        assertEquals(7, ShadowToast.shownToastCount());
        assertEquals("Achievement: Score 2100 points", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.achievementState.achievementScore2100);

        // Signing in sends the pending unlock: the 2100 achievement appears among the unlocked
        // ones below and its flag is cleared.
        signIn(activity, NOW + 3600);
        // Signed in, the two results raise no toasts; the second passes 3 as its fifth argument,
        // which shows up as the lucky_13 increment.
        activity.onGameFinished(1750, 0, 100000, 90, 0);
        activity.onGameFinished(1750, 0, 100000, 90, 3);
        assertEquals(7, ShadowToast.shownToastCount());
        assertFalse(activity.achievementState.achievementScore2100);

        y2.n_2 achievements = (y2.n_2) activity.achievementsClient;
        // Eight unlocks: the six time bands reached by 100000 ms, plus the 2100 and 1700 score
        // bands.
        assertEquals(new HashSet<>(Arrays.asList("achievement_win_in_145_or_less",
                "achievement_win_in_200_or_less", "achievement_win_in_215_or_less",
                "achievement_win_in_230_or_less", "achievement_win_in_245_or_less",
                "achievement_win_in_300_or_less", "achievement_score_2100_points",
                "achievement_score_1700_points")), achievements.a);
        assertEquals(10, achievements.b.size());
        assertEquals(Integer.valueOf(3), achievements.b.get("achievement_lucky_13"));

        y2.g_2 leaderboards = (y2.g_2) activity.leaderboardsClient;
        // j() reads what each board recorded: two wins, only one of them on the no-hint boards,
        // the 100000 ms time and the 1750 score of the signed-in games.
        assertEquals(2, leaderboards.a.get("leaderboard_most_wins").j());
        assertEquals(2, leaderboards.a.get("leaderboard_most_wins_in_one_day").j());
        assertEquals(1, leaderboards.a.get("leaderboard_most_wins_without_using_hints").j());
        assertEquals(1, leaderboards.a.get("leaderboard_most_wins_in_one_day__no_hints_used").j());
        assertEquals(100000, leaderboards.a.get("leaderboard_fastest_winning_times").j());
        assertEquals(1750, leaderboards.a.get("leaderboard_highest_score").j());
        // Two signed-in results, two score-posting events.
        assertEquals(Integer.valueOf(2), ((y2.c_2) activity.eventsClient).a.get("event_post_score"));
    }

    @Test
    public void shareAndFindFriends() {
        MainActivity activity = start();
        // Drains the intent start() launched, so the next read returns the share chooser.
        shadowOf(activity).getNextStartedActivity();
        click(activity, R.id.shareButton);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser carries the ACTION_SEND intent under EXTRA_INTENT, and its text is the share
        // line followed by a link.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("I like this game, I think you will too. \nhttps://share.example/iNhr",
                send.getStringExtra(Intent.EXTRA_TEXT));

        click(activity, R.id.findFriendsButton);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Find Friends", shadowOf(dialog).getTitle().toString());
        assertEquals(activity.getString(R.string.find_friends_dialog_message), dialogMessage());
        // Dismissal after the positive button is posted, so the looper is idled before isShowing
        // is checked.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void navigationThroughEachScreensControls() {
        MainActivity activity = start();
        // Controls and expected fragments pair by index, and each click acts on the screen the
        // previous one left: play leads to settingsFragment, its preferences button to
        // gameFragment, and so on back to menuFragment.
        int[] controls = {R.id.playButton, R.id.preferencesButton, R.id.backToGameButton,
                R.id.mainMenuButton};
        Object[] screens = {activity.settingsFragment, activity.gameFragment,
                activity.settingsFragment, activity.menuFragment};
        for (int i = 0; i < controls.length; i++) {
            click(activity, controls[i]);
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(screens[i],
                    activity.getFragmentManager().findFragmentById(R.id.fragment_container));
        }
    }

    /** Starts with remote config reading its defaults XML from the given text. */
    private static MainActivity startWithDefaults(String xml) throws Exception {
        // Each call builds a fresh parser over the given text, since a parser is used up once
        // read.
        XmlPullParser text = Xml.newPullParser();
        text.setInput(new StringReader(xml));
        // XmlResourceParser is an interface, so a dynamic proxy forwards every call to the plain
        // parser; unwrapping InvocationTargetException hands the caller the parser's own
        // exception, which would otherwise arrive wrapped in UndeclaredThrowableException.
        XmlResourceParser parser = (XmlResourceParser) Proxy.newProxyInstance(
                MainMenuTest.class.getClassLoader(), new Class<?>[] {XmlResourceParser.class},
                (proxy, method, args) -> {
                    try {
                        return method.invoke(text, args);
                    } catch (InvocationTargetException e) {
                        throw e.getCause();
                    }
                });
        Application app = RuntimeEnvironment.getApplication();
        Resources appResources = app.getResources();
        // getXml ignores the id, so every XML resource read through these Resources returns the
        // one parser.
        Resources resources = new Resources(app.getAssets(), appResources.getDisplayMetrics(),
                appResources.getConfiguration()) {
            @Override
            public XmlResourceParser getXml(int id) {
                return parser;
            }
        };
        // Field a gets a context wrapper returning the Resources above; it is set before start()
        // so the activity's start reads the defaults through it.
        remoteConfig().a = new ContextWrapper(app) {
            @Override
            public Resources getResources() {
                return resources;
            }
        };
        return start();
    }

    /**
     * Counts lines under the FirebaseRemoteConfig tag that begin with the message, across every
     * start in the current test.
     */
    private static long logCount(String message) {
        return ShadowLog.getLogsForTag("FirebaseRemoteConfig").stream()
                .filter(item -> item.msg.startsWith(message)).count();
    }

    @Test
    public void defaultsParser() throws Exception {
        // Four entries: card_image_number with 3, one without a value, one without a key, and odd
        // with an extra note tag.
        MainActivity activity = startWithDefaults("<defaultsMap>"
                + "<entry><key>card_image_number</key><value>3</value></entry>"
                + "<entry><key>no_value</key></entry><entry><value>4</value></entry>"
                + "<entry><key>odd</key><value>1</value><note>x</note></entry></defaultsMap>");
        assertEquals(3L, activity.cardImageNumber);
        JSONObject defaults = activity.remoteConfig.f.a.b;
        // Only card_image_number and odd are kept; each incomplete entry is logged as an invalid
        // key, and the note tag is logged while its entry is still stored.
        assertEquals(2, defaults.length());
        assertEquals("1", defaults.getString("odd"));
        assertEquals(2, logCount("An entry in the defaults XML has an invalid key"));
        assertEquals(1, logCount("Encountered an unexpected tag"));

        // A broken file: the entries read before the error stay.
        activity = startWithDefaults("<defaultsMap>"
                + "<entry><key>card_image_number</key><value>2</value></entry></oops>");
        assertEquals(2L, activity.cardImageNumber);
        assertEquals(1, logCount("Encountered an error while parsing"));
    }

    @Test
    public void achievementTimeAndScoreBands() {
        MainActivity activity = start();
        // Each pair is a finish time in milliseconds and the toasts it gives; 105000 gives six and
        // 105001 five, so each band's limit is inclusive, and a score of 0 adds no score toast.
        long[][] timeToasts = {{105000, 6}, {105001, 5}, {150000, 3}, {180000, 1}, {180001, 0}};
        for (long[] band : timeToasts) {
            int before = ShadowToast.shownToastCount();
            activity.onGameFinished(0, 0, band[0], 90, 0);
            assertEquals(band[1], ShadowToast.shownToastCount() - before);
        }
        // At 200000 ms no time toast fires, so each finish gives one score toast for the highest
        // band at or below the score: 2199 gives 2100, 2099 gives 2000.
        Object[][] scoreToasts = {{2200, "2200 points"}, {2199, "2100 points"}, {2100, "2100 points"},
                {2099, "2000 points"}, {1900, "1900 points"}, {1800, "1800 points"},
                {1700, "1700 points"}};
        for (Object[] band : scoreToasts) {
            int before = ShadowToast.shownToastCount();
            activity.onGameFinished((Integer) band[0], 0, 200000, 90, 0);
            assertEquals(1, ShadowToast.shownToastCount() - before);
            assertEquals("Achievement: Score " + band[1], ShadowToast.getTextOfLatestToast());
        }
        int before = ShadowToast.shownToastCount();
        activity.onGameFinished(1699, 0, 200000, 90, 0);
        // 1699 is below the lowest band, so nothing shows.
        assertEquals(before, ShadowToast.shownToastCount());

        // A win counts only with a positive score and more than 30 seconds.
        activity.achievementState.pendingWinCount = 0;
        activity.onGameFinished(500, 0, 30000, 90, 0);
        activity.onGameFinished(0, 0, 30001, 90, 0);
        activity.onGameFinished(500, 0, 30001, 90, 0);
        assertEquals(1, activity.achievementState.pendingWinCount);
    }

    private static GoogleSignInOptions options(Account account, boolean idToken,
            boolean authCode, String clientId, Scope... scopes) {
        // Builds options from the given account, id-token and auth-code flags, client id and
        // scopes, with the remaining arguments fixed for every case.
        return new GoogleSignInOptions(3, new ArrayList<>(Arrays.asList(scopes)), account,
                idToken, authCode, false, clientId, null, new HashMap<>(), null);
    }

    /** Whether a silent sign-in asking with these options takes the saved account. */
    private static boolean silent(MainActivity activity, GoogleSignInOptions asked,
            long savedExpiry, GoogleSignInOptions saved) {
        save(new GoogleSignInAccount("Alice", savedExpiry), saved);
        activity.signInClient = new t1.a_2(activity, asked);
        // Drains every queued sign-in screen, so the final check sees only what signInSilently
        // starts.
        while (shadowOf(activity).getNextStartedActivityForResult() != null) {
        }
        activity.signInSilently();
        return shadowOf(activity).getNextStartedActivityForResult() == null;
    }

    @Test
    public void silentSignInEligibility() {
        MainActivity activity = start();
        Scope lite = GoogleSignInOptions.r;
        Scope games = GoogleSignInOptions.s;
        GoogleSignInOptions plain = options(null, false, false, null, lite);
        long later = NOW + 3600;

        // In order: saved scopes beyond those asked are accepted; an expiry 299 seconds away is
        // refused; saved scopes lacking lite are refused; a saved named account not asked for is
        // refused; asking for an auth code the saved options lack is refused.
        assertTrue(silent(activity, plain, later, options(null, false, false, null, lite, games)));
        assertFalse(silent(activity, plain, NOW + 299, plain));
        assertFalse(silent(activity, plain, later, options(null, false, false, null, games)));
        assertFalse(silent(activity, plain, later,
                options(new Account("a", "com.google"), false, false, null, lite)));
        assertFalse(silent(activity, options(null, false, true, null, lite), later, plain));
        GoogleSignInOptions idToken = options(null, true, false, "client", lite);
        // Asking for an id token needs saved options that also request one, for the same client
        // id.
        assertTrue(silent(activity, idToken, later, idToken));
        assertFalse(silent(activity, idToken, later, plain));
        assertFalse(silent(activity, idToken, later, options(null, true, false, "other", lite)));
    }

    @Test
    public void signInResultMapping() {
        MainActivity activity = start();
        String otherError = activity.getString(R.string.signin_other_error);
        // A result with no data and a cancel with no status both show the generic error text.
        activity.onActivityResult(9001, Activity.RESULT_OK, null);
        assertEquals(otherError, dialogMessage());
        activity.onActivityResult(9001, Activity.RESULT_CANCELED, new Intent());
        assertEquals(otherError, dialogMessage());
        activity.onActivityResult(9001, Activity.RESULT_CANCELED,
                new Intent().putExtra("googleSignInStatus", new Status(12501, "Cancelled")));
        // A cancel carrying a status shows that status's message and leaves the menu signed out.
        assertEquals("Cancelled", dialogMessage());
        assertEquals(activity.getString(R.string.signed_out_greeting), greeting(activity));

        signIn(activity, NOW + 3600);
        assertEquals("Hello, Alice", greeting(activity));
        // Reconnect required, from any screen: signs out.
        activity.onActivityResult(5001, 10001, null);
        // The saved account is cleared, not only the greeting.
        assertNull(u1.n_2.a(activity).b);
        assertEquals(activity.getString(R.string.signed_out_greeting), greeting(activity));
    }
}
