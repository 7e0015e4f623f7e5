/*
 * Hosts a solitaire game's screens and connects them to Firebase remote config, Google sign-in,
 * and Play Games achievements, leaderboards, events and player data. onCreate loads config
 * defaults, starts a fetch, builds the sign-in client, wires itself as listener into the menu,
 * settings and game fragments, and shows the menu. Each onResume tries a silent sign-in, which
 * falls back to the interactive sign-in screen until a sign-in has been declined. Both paths end
 * in invokeTask, which calls onSignedIn or onSignedOut to create or drop the game clients.
 * onGameFinished records results in achievementState and reports them only while an account is
 * signed in, so achievement results from signed-out games wait for a later signed-in game.
 */
package net.garrolix.klondikesolitaire;

import android.accounts.Account;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.widget.Toast;

import androidx.appcompat.app.AlertController;
import androidx.fragment.app.b0_2;
import androidx.fragment.app.s_2;

import c3.d6_2;
import c3.f4_2;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.internal.BasePendingResult;
import com.google.firebase.analytics.FirebaseAnalytics;

import f3.k_2;
import f3.l_2;
import f3.x_2;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.Executor;

import k2.i_2;
import k2.p_2;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import w1.e_2;
import w1.f_2;

import x2.ee;

import y2.g_2;
import y2.h_2;
import y2.m_2;
import y2.n_2;

/**
 * Acts as the target of all four fragment listener interfaces; onCreate hands this activity to
 * each fragment, so fragment actions reach sign-in, navigation, sharing and game-end handling
 * through the methods below.
 */
public class MainActivity extends s_2
        implements
        MenuFragment.SignInListener,
        GameFragment.GameMenuListener,
        SettingsFragment.SettingsListener,
        SettingsFragment.SettingsActionListener {
    public static final int INITIAL_CODE = 0;

    /**
     * Set in onCreate from the default Firebase app; cardImageNumber is read from it once at
     * startup and again after a successful fetch.
     */
    public f6.c_2 remoteConfig;

    public MenuFragment menuFragment;
    public SettingsFragment settingsFragment;
    public GameFragment gameFragment;
    /**
     * Read from remote config in onCreate and copied into settingsFragment there; a fetch that
     * completes later updates this field but not the copy already in the fragment.
     */
    public long cardImageNumber;

    /**
     * Built in onCreate from the adjusted sign-in options; signInSilently, startSignIn and signOut
     * all read its context, options or mode from it.
     */
    public t1.a_2 signInClient;
    /**
     * The four game clients are created together in onSignedIn for the signed-in account;
     * onSignedOut sets achievements, leaderboards and players back to null and leaves eventsClient
     * as it is.
     */
    public k2.a_2 achievementsClient;
    public i_2 leaderboardsClient;
    public p_2 playersClient;
    public k2.d_2 eventsClient;
    /**
     * Set from the loaded player's name in onSignedIn, or to "???" when loading the player fails.
     */
    public String playerName = "";
    /**
     * Set in invokeTask whenever a sign-in result fails; once true, a failed silent sign-in no
     * longer opens the sign-in screen, and nothing in this class sets it back to false.
     */
    public boolean signInDeclined;
    /**
     * Lives as long as the activity, so results gathered while signed out stay here until a
     * signed-in game reports them.
     */
    public final AchievementState achievementState = new AchievementState();

    /**
     * Held in a field because SharedPreferences keeps only weak references to registered
     * listeners, so an inline listener could be collected and stop firing. Each branch copies the
     * changed value into settingsFragment and, when that fragment has a board view, into the view
     * as well.
     */
    public SharedPreferences.OnSharedPreferenceChangeListener prefListener =
        new SharedPreferences.OnSharedPreferenceChangeListener() {
            @Override
            public void onSharedPreferenceChanged(SharedPreferences sharedPreferences,
                                                  String key) {
                // Store the new value in the settings fragment and pass it on to its board view
                if (key.equals("pref_animationList")) {
                    SettingsFragment fragment = settingsFragment;
                    // The animation has no fallback, so a missing key leaves null in both the
                    // fragment and the board view.
                    String animation = fragment.animation =
                            sharedPreferences.getString("pref_animationList", null);
                    if (fragment.boardView != null) {
                        fragment.boardView.animationName = animation;
                    }
                }
                if (key.equals("pref_backgroundColorList")) {
                    SettingsFragment fragment = settingsFragment;
                    // Unlike animation, the background falls back to "Green" when the key is
                    // missing, and the view receives it through setMyBackgroundColor rather than a
                    // field assignment.
                    String backgroundColor = fragment.backgroundColor =
                            sharedPreferences.getString("pref_backgroundColorList", "Green");
                    if (fragment.boardView != null) {
                        fragment.boardView.setMyBackgroundColor(backgroundColor);
                    }
                }
                if (key.equals("pref_soundEnabled")) {
                    SettingsFragment fragment = settingsFragment;
                    // The three switch preferences all fall back to true when their key is
                    // missing.
                    boolean soundEnabled = fragment.soundEnabled =
                            sharedPreferences.getBoolean("pref_soundEnabled", true);
                    if (fragment.boardView != null) {
                        fragment.boardView.soundEnabled = soundEnabled;
                    }
                }
                if (key.equals("pref_messageEnabled")) {
                    SettingsFragment fragment = settingsFragment;
                    boolean messageEnabled = fragment.messageEnabled =
                            sharedPreferences.getBoolean("pref_messageEnabled", true);
                    if (fragment.boardView != null) {
                        fragment.boardView.messagesEnabled = messageEnabled;
                    }
                }
                if (key.equals("pref_autocompleteEnabled")) {
                    SettingsFragment fragment = settingsFragment;
                    boolean autocompleteEnabled = fragment.autocompleteEnabled =
                            sharedPreferences.getBoolean("pref_autocompleteEnabled", true);
                    if (fragment.boardView != null) {
                        fragment.boardView.autoCompleteEnabled = autocompleteEnabled;
                    }
                }
            }
        };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main);
        // Obtain the FirebaseAnalytics instance.
        FirebaseAnalytics.getInstance(this);
        // Runs before any Firebase or sign-in setup; if it finishes the activity, onCreate still
        // runs to its end.
        checkPlayServices(this.getApplicationContext());
        com.google.firebase.a_2 firebaseApp = com.google.firebase.a_2.c();
        firebaseApp.a();
        // Settings, defaults and the fetch below all act on this one config instance.
        remoteConfig = firebaseApp.d.a(f6.k_2.class).c();
        f6.h_2.b_2 settingsBuilder = new f6.h_2.b_2();
        settingsBuilder.a = 3600L;
        f6.h_2 configSettings = new f6.h_2(settingsBuilder, null);
        l_2.b(remoteConfig.c, new f4_2(remoteConfig, configSettings));

        // Read the remote config defaults from the XML resource
        Context configContext = remoteConfig.a;
        // Collects the defaults as flat key to value strings. An XML or IO error stops parsing but
        // keeps the pairs already read, and with no resources the map stays empty.
        HashMap<String, String> defaults = new HashMap<>();
        try {
            Resources resources = configContext.getResources();
            if (resources == null) {
                Log.e("FirebaseRemoteConfig",
                        "Could not find the resources of the current context while trying to set defaults from an XML.");
            } else {
                XmlResourceParser parser = resources.getXml(R.xml.remote_config_defaults);
                // tag remembers the name of the most recent start tag, so the next text event can
                // be routed to entryKey or entryValue.
                int eventType = parser.getEventType();
                String tag = null;
                String entryKey = null;
                String entryValue = null;
                for (; eventType != XmlPullParser.END_DOCUMENT; eventType = parser.next()) {
                    if (eventType == XmlPullParser.START_TAG) {
                        tag = parser.getName();
                    } else if (eventType == XmlPullParser.END_TAG) {
                        // An entry is stored only at its closing tag and only when both key and
                        // value text were seen. For example, an entry with a key but no value logs
                        // a warning and adds nothing. Both are reset so a half-filled entry cannot
                        // leak into the next one.
                        if (parser.getName().equals("entry")) {
                            if (entryKey != null && entryValue != null) {
                                defaults.put(entryKey, entryValue);
                            } else {
                                Log.w("FirebaseRemoteConfig",
                                        "An entry in the defaults XML has an invalid key and/or value tag.");
                            }
                            entryKey = null;
                            entryValue = null;
                        }
                        // Clearing tag on every end tag means text arriving after a closing tag
                        // cannot overwrite the key or value just read.
                        tag = null;
                    } else if (eventType == XmlPullParser.TEXT && tag != null) {
                        // Text under any other tag, including text directly inside an entry
                        // element, is logged and skipped.
                        switch (tag) {
                            case "key":
                                entryKey = parser.getText();
                                break;
                            case "value":
                                entryValue = parser.getText();
                                break;
                            default:
                                Log.w("FirebaseRemoteConfig",
                                        "Encountered an unexpected tag while parsing the defaults XML.");
                                break;
                        }
                    }
                }
            }
        } catch (XmlPullParserException | IOException e) {
            Log.e("FirebaseRemoteConfig", "Encountered an error while parsing the defaults XML file.", e);
        }
        g6.d_2 defaultsContainer = null;
        try {
            // If converting the map to JSON fails, the container stays null and no defaults are
            // stored.
            defaultsContainer = new g6.d_2(new JSONObject(defaults), g6.d_2.f,
                    new JSONArray(), new JSONObject());
        } catch (JSONException e) {
            Log.e("FirebaseRemoteConfig", "The provided defaults map could not be processed.", e);
            l_2.d(null);
        }
        if (defaultsContainer != null) {
            // Only a successfully built container is handed to remoteConfig.f.
            remoteConfig.f.c(defaultsContainer).o(f6.b_2.d);
        }

        // This read happens before the fetch below returns, so it comes from values already stored
        // or the defaults just loaded.
        cardImageNumber = remoteConfig.a("card_image_number");
        com.google.firebase.remoteconfig.internal.a_2 fetchHandler = remoteConfig.g;
        // The stored minimum fetch interval is read from the handler's preferences, with the
        // handler's constant as fallback, and passed into the fetch.
        long minimumFetchInterval = fetchHandler.g.a.getLong("minimum_fetch_interval_in_seconds",
                com.google.firebase.remoteconfig.internal.a_2.i_3);
        fetchHandler.e.b()
                .h(fetchHandler.c, new m1.i_2(fetchHandler, minimumFetchInterval))
                .o(f6.a_2.d)
                .p(remoteConfig.c, new d6_2(remoteConfig))
                .b(this, task -> {
                    if (task.n()) {
                        cardImageNumber = remoteConfig.a("card_image_number");
                    }
                });

        // Build the sign-in options from the default options
        GoogleSignInOptions defaultOptions = GoogleSignInOptions.o;
        Objects.requireNonNull(defaultOptions, "null reference");
        // Every field of the default options is copied so new options can be built around an
        // adjusted scope set. The set is a new HashSet, so adding or removing scopes leaves the
        // defaults untouched.
        HashSet<Scope> scopes = new HashSet<>(defaultOptions.e);
        boolean serverAuthCodeRequested = defaultOptions.h;
        boolean forceCodeForRefreshToken = defaultOptions.i;
        boolean idTokenRequested = defaultOptions.g;
        String serverClientId = defaultOptions.j;
        Account account = defaultOptions.f;
        String hostedDomain = defaultOptions.k;
        Map<Integer, u1.a_2> extensions = GoogleSignInOptions.E0(defaultOptions.l);
        String logSessionId = defaultOptions.m;
        // Scope r is removed only when scope s is also present; without s, r is kept.
        if (scopes.contains(GoogleSignInOptions.s)) {
            Scope replacedScope = GoogleSignInOptions.r;
            if (scopes.contains(replacedScope)) {
                scopes.remove(replacedScope);
            }
        }
        // Scope q is added only for an ID-token request, and then only when no account is set or
        // some scope is already present. With idTokenRequested false, the set passes on unchanged.
        if (idTokenRequested && (account == null || !scopes.isEmpty())) {
            scopes.add(GoogleSignInOptions.q);
        }
        // The rebuilt options take 3 as their first argument and the scopes as a list in set
        // iteration order.
        GoogleSignInOptions signInOptions = new GoogleSignInOptions(3, new ArrayList<>(scopes),
                account, idTokenRequested, serverAuthCodeRequested, forceCodeForRefreshToken,
                serverClientId, hostedDomain, extensions, logSessionId);
        signInClient = new t1.a_2(this, signInOptions);

        // Existing fragments are reused; each one exists before the listener fields below are
        // assigned.
        if (menuFragment == null) {
            menuFragment = new MenuFragment();
        }
        if (settingsFragment == null) {
            settingsFragment = new SettingsFragment();
        }
        if (gameFragment == null) {
            gameFragment = new GameFragment();
        }
        // The copied value is the one read before the fetch finished.
        settingsFragment.cardImageNumber = cardImageNumber;
        menuFragment.signInListener = this;
        settingsFragment.settingsListener = this;
        settingsFragment.settingsActionListener = this;
        gameFragment.gameMenuListener = this;
        // Set default values for preferences
        PreferenceManager.setDefaultValues(this, R.xml.preferences, false);
        SharedPreferences prefs =
            PreferenceManager.getDefaultSharedPreferences(this);
        prefs.registerOnSharedPreferenceChangeListener(prefListener);

        // Check that the activity is using the layout version with the fragment_container FrameLayout
        if (findViewById(R.id.fragment_container) != null) {
            // If we're being restored from a previous state,
            // then we don't need to do anything and should return or else
            // we could end up with overlapping fragments.
            if (savedInstanceState != null) {
                return;
            }

            // Add the fragment to the 'fragment_container' FrameLayout
            b0_2 manager = E();
            androidx.fragment.app.b_2 transaction = new androidx.fragment.app.b_2(manager);
            // The first fragment is inserted with operation code 1 and committed. Later switches
            // go through showFragment, which uses code 2.
            transaction.f(R.id.fragment_container, menuFragment, null, 1);
            transaction.d();
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so later getIntent calls return the newest intent rather than
        // the one that started the activity.
        setIntent(intent);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.d(TAG, "onResume()");
        // Play Services is checked again and silent sign-in is retried on every resume, including
        // the first one after onCreate, which is where sign-in begins.
        checkPlayServices(this.getApplicationContext());
        signInSilently();
    }

    /**
     * Returns true only when the availability check reports 0. Otherwise it either shows the
     * library's dialog for a status it reports as resolvable (request code 9000), or shows a toast
     * and finishes the activity, and then returns false. Both non-zero paths cast the context to
     * Activity.
     */
    public static boolean checkPlayServices(Context context) {
        final f_2 api = f_2.a;
        final e_2 availability = e_2.d;
        int status = availability.c(context, api);
        if (status != 0) {
            if (availability.f(status)) {
                availability.d((Activity)context, status, 9000).show();
            } else {
                Toast.makeText(context, "Sorry, Google Play Services is not supported on this device.",
                        Toast.LENGTH_LONG).show();
                ((Activity)context).finish();
            }
            return false;
        }
        return true;
    }

    /**
     * The code shown is the API exception's status code when the exception carries one, and 0
     * otherwise. The message is formatted from a string resource with description, code and
     * exception, in a dialog whose OK button has no listener.
     */
    public static void showErrorDialog(MainActivity activity, Exception exception, String description) {
        int errorCode = 0;
        if (exception instanceof x1.a_2) {
            errorCode = ((x1.a_2) exception).d.e;
        }
        String errorString = activity.getString(R.string.status_exception_error,
                description, errorCode, exception);

        androidx.appcompat.app.b_2.a_2 builder = new androidx.appcompat.app.b_2.a_2(activity);
        AlertController.b_2 params = builder.a;
        params.f = errorString;
        params.i = params.a.getText(android.R.string.ok);
        builder.a.j = null;
        builder.b();
    }

    public final void onSignedIn(GoogleSignInAccount signedInAccount) {
        Log.d(TAG, "onConnected(): connected to Google APIs");
        // Fails at once for a null account, before any client is built.
        com.google.android.gms.common.internal.f_2.i(signedInAccount,
                "GoogleSignInAccount must not be null");
        // All four clients share the account; the casts in later methods rely on these exact
        // concrete types.
        achievementsClient = new n_2(this, k2.g_2.a(signedInAccount));
        leaderboardsClient = new g_2(this, k2.g_2.a(signedInAccount));
        eventsClient = new y2.c_2(this, k2.g_2.a(signedInAccount));
        playersClient = new y2.i_2(this, k2.g_2.a(signedInAccount));

        // The menu is told about the sign-in before the player's name arrives; the listener below
        // updates the greeting a second time.
        if (menuFragment != null) {
            menuFragment.signedOut = false;
            menuFragment.refreshUi();
        }

        // Loading the current player is asynchronous. The listener runs on k_2.a and either takes
        // the name from the result or shows an error dialog and uses "???"; in both cases it then
        // updates playerName and the menu greeting.
        f3.i_2 playerTask = ((y2.i_2) playersClient).d(0, y2.e_2.a(y2.j_2.d));
        f3.d_2<k2.j_2> playerListener = t -> {
            String name;
            if (t.n()) {
                name = t.j().u();
            } else {
                Exception e = t.i();
                showErrorDialog(MainActivity.this, e,
                        getString(R.string.players_exception));
                name = "???";
            }
            playerName = name;
            menuFragment.greeting = "Hello, " + name;
            menuFragment.refreshUi();
        };
        x_2 playerTaskImpl = (x_2) playerTask;
        Executor executor = k_2.a;
        playerTaskImpl.b.a(new f3.p_2<>(executor, playerListener));
        playerTaskImpl.u();
    }

    public final void onSignedOut() {
        Log.d(TAG, "onDisconnected()");
        // The menu is refreshed once for the signed-out flag and again after the greeting changes.
        achievementsClient = null;
        leaderboardsClient = null;
        playersClient = null;
        if (menuFragment != null) {
            menuFragment.signedOut = true;
            menuFragment.refreshUi();
        }
        if (menuFragment != null) {
            menuFragment.greeting = getString(R.string.signed_out_greeting);
            menuFragment.refreshUi();
        }
    }

    public final void signOut() {
        Log.d(TAG, "signOut()");

        // isSignedIn reads the stored account, so with no stored account this returns without
        // contacting the sign-in client and without calling onSignedOut.
        if (!isSignedIn()) {
            Log.w(TAG, "signOut() called, but was not signed in!");
            return;
        }

        if (signInClient != null) {
            // The task's outcome is only logged; onSignedOut runs on success and failure alike
            // once the task completes.
            signInClient.e().b(this, task -> {
                boolean successful = task.n();
                Log.d(TAG, "signOut(): " + (successful ? "success" : "failed"));
                onSignedOut();
            });
        } else {
            Log.w(TAG, "signOut() called, but was not signed in!");
        }
    }

    /**
     * Swaps the fragment shown in fragment_container using operation code 2, then commits.
     */
    public final void showFragment(androidx.fragment.app.p_2 fragment) {
        b0_2 manager = E();
        androidx.fragment.app.b_2 transaction = new androidx.fragment.app.b_2(manager);
        transaction.f(R.id.fragment_container, fragment, null, 2);
        transaction.d();
    }

    @Override
    public void showFindFriendsDialog() {
        androidx.appcompat.app.b_2.a_2 builder = new androidx.appcompat.app.b_2.a_2(this);
        AlertController.b_2 params = builder.a;
        params.d = getResources().getString(R.string.find_friends_dialog_title);
        params.k = false;
        params.f = getResources().getString(R.string.find_friends_dialog_message);
        params.g = params.a.getText(R.string.dismiss);
        params.h = (dialog, which) -> dialog.dismiss();
        builder.b();
    }

    @Override
    public void shareApp() {
        // Sends plain text through a chooser so the user picks the target app; the text ends with
        // the parsed link.
        Uri uri = Uri.parse("https://share.example/iNhr");
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra("subject", "Check out this Calvenex Solitaire app!");
        intent.putExtra(Intent.EXTRA_TEXT,
                "I like this game, I think you will too. \n" + uri.toString());
        startActivity(Intent.createChooser(intent, "Share Link"));
    }

    public final boolean isSignedIn() {
        // Signed in means the shared store u1.n_2 holds an account, read under the store's lock.
        // signInSilently reads the same field when looking for a reusable account.
        u1.n_2 store = u1.n_2.a(this);
        boolean signedIn;
        synchronized (store) {
            signedIn = store.b != null;
        }
        return signedIn;
    }

    /**
     * Request code for the achievements and leaderboards screens; onActivityResult has no branch
     * for it.
     */
    private static final int RC_UNUSED = 5001;
    /**
     * Request code for the interactive sign-in screen, matched in onActivityResult.
     */
    private static final int RC_SIGN_IN = 9001;

    @Override
    public void onActivityResult(int request, int response, Intent data) {
        super.onActivityResult(request, response, data);
        // GamesActivityResultCodes.RESULT_RECONNECT_REQUIRED
        if (response == 10001) {
            signOut();
        }

        if (request == RC_SIGN_IN) {
            t1.b_2 result;
            // A missing data intent becomes a failure with Status.k. Otherwise, an account in the
            // extras yields Status.i whatever status was sent, and a missing account yields a
            // failure with the sent status, or Status.k if there is none.
            if (data == null) {
                result = new t1.b_2(null, Status.k);
            } else {
                Status status = (Status) data.getParcelableExtra("googleSignInStatus");
                GoogleSignInAccount signedInAccount =
                        (GoogleSignInAccount) data.getParcelableExtra("googleSignInAccount");
                if (signedInAccount == null) {
                    result = new t1.b_2(null, status == null ? Status.k : status);
                } else {
                    result = new t1.b_2(signedInAccount, Status.i);
                }
            }
            GoogleSignInAccount account = result.e;
            // The task succeeds only when C0() reports success and an account is present. Any
            // result without an account becomes a failed task carrying an exception built from its
            // status, and invokeTask reports it.
            f3.i_2<GoogleSignInAccount> task = result.d.C0() && account != null ?
                    l_2.d(account) :
                    l_2.c(d.b_2.b(result.d));
            invokeTask(task);
        }
    }

    /**
     * Log tag for every Log call in this class except the remote config ones.
     */
    private static final String TAG = "Calvenex Solitaire";

    /**
     * Both sign-in paths end here. A successful task yields the account for onSignedIn; a failing
     * one makes k throw the API exception type, which marks sign-in as declined, runs onSignedOut
     * and shows the message, or a generic text when the message is null or empty.
     */
    private void invokeTask(f3.i_2<GoogleSignInAccount> task) {
        try {
            GoogleSignInAccount account = task.k(x1.a_2.class);
            onSignedIn(account);
        } catch (x1.a_2 apiException) {
            String message = apiException.getMessage();
            if (message == null || message.isEmpty()) {
                message = getString(R.string.signin_other_error);
            }
            // Set before onSignedOut so the next failed silent sign-in does not reopen the sign-in
            // screen; otherwise a cancelled screen would reappear on every resume.
            signInDeclined = true;
            onSignedOut();

            androidx.appcompat.app.b_2.a_2 builder = new androidx.appcompat.app.b_2.a_2(this);
            AlertController.b_2 params = builder.a;
            params.f = message;
            params.i = params.a.getText(android.R.string.ok);
            builder.a.j = null;
            builder.b();
        }
    }

    public void signInSilently() {
        Log.d(TAG, "signInSilently()");
        t1.a_2 client = signInClient;
        com.google.android.gms.common.api.c_2 apiClient = client.h;
        Context context = client.a;
        GoogleSignInOptions options = client.d;
        // Computed before the saved-result check. When f() is 3 and no saved result applies, a
        // failure with status code 4 is returned without any sign-in call.
        boolean noImplementation = client.f() == 3;
        d2.a_2 logger = u1.m_2.a;
        logger.a("silentSignIn()");
        logger.a("getEligibleSavedSignInResult()");
        Objects.requireNonNull(options, "null reference");
        u1.n_2 optionsStore = u1.n_2.a(context);
        GoogleSignInOptions savedOptions;
        synchronized (optionsStore) {
            savedOptions = optionsStore.c;
        }
        // Reuse the saved account if it was signed in with compatible options and has not expired
        t1.b_2 savedResult = null;
        // A saved account is reused only when all of these hold: the account matches (both null
        // counts as a match), no server auth code is requested (h), an ID-token request (g) is met
        // by saved options that also requested one with an equal server client ID (j), and the
        // saved scopes contain every requested scope.
        if (savedOptions != null) {
            Account savedAccount = savedOptions.f;
            Account requestedAccount = options.f;
            if ((savedAccount == null ? requestedAccount == null : savedAccount.equals(requestedAccount))
                    && !options.h
                    && (!options.g || savedOptions.g && a2.i_2.a(options.j, savedOptions.j))
                    && new HashSet<>(savedOptions.C0()).containsAll(new HashSet<>(options.C0()))) {
                u1.n_2 accountStore = u1.n_2.a(context);
                GoogleSignInAccount savedSignInAccount;
                synchronized (accountStore) {
                    savedSignInAccount = accountStore.b;
                }
                // k is compared with the current time in seconds, so the account must have more
                // than 300 seconds left. With k = 10000 and a current time of 9750, the test 9750
                // < 9700 fails and no saved result is used.
                if (savedSignInAccount != null
                        && System.currentTimeMillis() / 1000L < savedSignInAccount.k - 300L) {
                    savedResult = new t1.b_2(savedSignInAccount, Status.i);
                }
            }
        }
        y1.j_2 pendingResult;
        // The pending result comes from one of three sources: the saved result delivered at once,
        // an immediate failure for mode 3, or a real silent sign-in call through apiClient.
        if (savedResult != null) {
            logger.a("Eligible saved sign in result found");
            BasePendingResult result = new x1.j_2<>(apiClient);
            result.g(savedResult);
            pendingResult = new y1.j_2<>(result);
        } else if (noImplementation) {
            t1.b_2 failedResult = new t1.b_2(null, new Status(4, null));
            BasePendingResult result = new x1.j_2<>(apiClient);
            result.g(failedResult);
            pendingResult = new y1.j_2<>(result);
        } else {
            logger.a("trySilentSignIn()");
            com.google.android.gms.common.api.internal.b_2 signInCall =
                    apiClient.a(new u1.h_2(apiClient, context, options));
            pendingResult = new y1.j_2<>(signInCall);
        }
        t1.g_2 resultConverter = t1.a_2.k;
        y1.a_2 statusConverter = a2.j_2.a;
        f3.j_2 taskSource = new f3.j_2<>();
        // The status listener turns the pending result into the task of taskSource through the
        // client's result converter and the status converter, so the callback below handles one
        // task type for all three sources.
        a2.x_2 statusListener = new a2.x_2(pendingResult, taskSource, resultConverter, statusConverter);
        pendingResult.a.c(statusListener);
        // Failure falls through to the interactive sign-in, unless the user has declined that
        // screen in this activity; the menu's sign-in button still opens it.
        taskSource.a.b(this, task -> {
                    if (task.n()) {
                        Log.d(TAG, "signInSilently(): success");
                        // Success goes through invokeTask, just like the interactive path.
                        invokeTask(task);
                    } else {
                        Log.d(TAG, "signInSilently(): failed");
                        if (!signInDeclined) {
                            startSignIn();
                        }
                    }
                });
    }

    @Override
    public void startSignIn() {
        t1.a_2 client = signInClient;
        Context context = client.a;
        int mode = client.f();
        Intent intent;
        // mode - 1 != 2 means mode != 3. For example, mode 4 passes this test, fails the inner
        // one, and takes the plain intent branch.
        if (mode - 1 != 2) {
            if (mode - 1 != 3) {
                GoogleSignInOptions options = client.d;
                u1.m_2.a.a("getNoImplementationSignInIntent()");
                intent = u1.m_2.a(context, options);
                intent.setAction("com.google.android.gms.auth.NO_IMPL");
            } else {
                intent = u1.m_2.a(context, client.d);
            }
        } else {
            GoogleSignInOptions options = client.d;
            u1.m_2.a.a("getFallbackSignInIntent()");
            intent = u1.m_2.a(context, options);
            intent.setAction("com.google.android.gms.auth.APPAUTH_SIGN_IN");
        }
        startActivityForResult(intent, RC_SIGN_IN);
    }

    public final void unlockAchievement(String key) {
        // Does nothing while signed out; any exception thrown by the call signs the user out.
        if (isSignedIn()) {
            try {
                ((n_2) achievementsClient).d(1, y2.e_2.a(new ee(key, 2)));
            } catch (Exception e) {
                signOut();
            }
        }
    }

    public final void incrementAchievement(String key, int amount) {
        // Same guard and exception handling as unlockAchievement, with amount passed into the
        // increment request.
        if (isSignedIn()) {
            try {
                ((n_2) achievementsClient).d(1, y2.e_2.a(new y2.d_2(key, amount, 2)));
            } catch (Exception e) {
                signOut();
            }
        }
    }

    public final void showToast(String message) {
        // The toast appears only when no account is signed in; signed-in players get no toast from
        // here.
        if (!isSignedIn()) {
            CharSequence text = getString(R.string.achievement) + ": " + message;
            Toast toast = Toast.makeText(this, text, Toast.LENGTH_LONG);
            toast.show();
        }
    }

    /**
     * The next value comes from reading the player's current score and submitting it plus one.
     * With no stored score it starts from 0 and submits 1. It reads today's score (time span 0).
     */
    public final void incrementDailyScore(i_2 leaderboardsClient, String key) {
        ((g_2) leaderboardsClient)
                .e(new h_2(key, 0, 0))
                .d(this, c -> {
                                k2.b_2 scoreResult = (k2.b_2) c;
                                // A null result submits nothing.
                                if (scoreResult != null) {
                                    long current = 0;
                                    Object container = scoreResult.a;
                                    if (container != null) {
                                        current = ((n2.a_2) container).j();
                                    }
                                    ((g_2) leaderboardsClient).g(key, current + 1);
                                }
                            });
    }

    /**
     * This matches incrementDailyScore except that it reads the all-time score (time span 2).
     */
    public final void incrementAllTimeScore(i_2 leaderboardsClient, String key) {
        ((g_2) leaderboardsClient)
                .e(new h_2(key, 2, 0))
                .d(this, c -> {
                    k2.b_2 scoreResult = (k2.b_2) c;
                    // A null result submits nothing here either.
                    if (scoreResult != null) {
                        long current = 0;
                        Object container = scoreResult.a;
                        if (container != null) {
                            current = ((n2.a_2) container).j();
                        }
                        ((g_2) leaderboardsClient).g(key, current + 1);
                    }
                });
    }

    @Override
    public void showAchievements() {
        // The client check matters after onSignedOut, which nulls the client. On success, the
        // returned intent opens the achievements screen under RC_UNUSED; on failure, an error
        // dialog names the achievements error. Both listeners run on k_2.a.
        if (isSignedIn() && achievementsClient != null) {
            f3.i_2 task = ((n_2) achievementsClient).d(0, y2.e_2.a(m_2.d));
            f3.f_2 successListener = intent ->
                    startActivityForResult((Intent) intent, RC_UNUSED);
            x_2 taskImpl = (x_2) task;
            Executor executor = k_2.a;
            taskImpl.e(executor, successListener);
            taskImpl.c(executor, e ->
                    showErrorDialog(MainActivity.this, e,
                            getString(R.string.achievements_exception)));
        } else {
            Toast.makeText(getBaseContext(),
                    getString(R.string.please_sign_in_view),
                    Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void showLeaderboards() {
        // Same flow as showAchievements, for the leaderboards screen and its error text.
        if (isSignedIn() && leaderboardsClient != null) {
            f3.i_2 task = ((g_2) leaderboardsClient).e(y2.f_2.d);
            f3.f_2 successListener = intent ->
                    startActivityForResult((Intent) intent, RC_UNUSED);
            x_2 taskImpl = (x_2) task;
            Executor executor = k_2.a;
            taskImpl.e(executor, successListener);
            taskImpl.c(executor, e ->
                    showErrorDialog(MainActivity.this, e,
                            getString(R.string.leaderboards_exception)));
        } else {
            Toast.makeText(getBaseContext(),
                    getString(R.string.please_sign_in_view),
                    Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void showGameFragment() {
        showFragment(gameFragment);
    }

    @Override
    public void showMainFragment() {
        if (menuFragment != null) {
            showFragment(menuFragment);
        }
    }


    @Override
    public void showSettings() {
        if (settingsFragment != null) {
            // refreshUi runs before the swap, and only when the fragment exists.
            settingsFragment.refreshUi();
        }
        showFragment(settingsFragment);
    }

    /**
     * The achievement flags and pendingWinCount are set after games whether or not an account is
     * signed in, and are cleared once reported. The leaderboard flags, highestScore and
     * fastestWinTime are set only while signed in. A value of -1 in highestScore or fastestWinTime
     * means nothing is waiting.
     */
    public class AchievementState {
        public boolean leaderboardMostWins = false;
        public boolean leaderboardMostWinsWithoutHints = false;
        public boolean leaderboardMostWinsInOneDay = false;
        public boolean leaderboardMostWinsInOneDayNoHints = false;
        /**
         * Wins not yet added to the win-count achievements; all ten counters receive this same
         * amount, and it then returns to 0.
         */
        public int pendingWinCount = 0;
        public int highestScore = -1;
        public long fastestWinTime = -1;

        public boolean achievementWinIn300 = false;
        public boolean achievementWinIn245 = false;
        public boolean achievementWinIn230 = false;
        public boolean achievementWinIn215 = false;
        public boolean achievementWinIn200 = false;
        public boolean achievementWinIn145 = false;
        public boolean achievementScore2200 = false;
        public boolean achievementScore2100 = false;
        public boolean achievementScore2000 = false;
        public boolean achievementScore1900 = false;
        public boolean achievementScore1800 = false;
        public boolean achievementScore1700 = false;
    }

    // Implementation of game event callbacks.
    @Override
    public void onGameFinished(
        int score,
        int bonus,
        long gameDuration,
        int moveCount,
        int hintsUsed) {
        // The duration thresholds nest, so a quick game sets several flags and shows several
        // toasts. A duration of 140000 fails the 105000, 120000 and 135000 checks but sets the
        // 230, 245 and 300 flags.
        if (gameDuration <= 105000) {
            achievementState.achievementWinIn145 = true;
            showToast(getString(R.string.achievement_win_in_145_or_less_text));
        }

        if (gameDuration <= 120000) {
            achievementState.achievementWinIn200 = true;
            showToast(getString(R.string.achievement_win_in_200_or_less_text));
        }

        if (gameDuration <= 135000) {
            achievementState.achievementWinIn215 = true;
            showToast(getString(R.string.achievement_win_in_215_or_less_text));
        }

        if (gameDuration <= 150000) {
            achievementState.achievementWinIn230 = true;
            showToast(getString(R.string.achievement_win_in_230_or_less_text));
        }

        if (gameDuration <= 165000) {
            achievementState.achievementWinIn245 = true;
            showToast(getString(R.string.achievement_win_in_245_or_less_text));
        }

        if (gameDuration <= 180000) {
            achievementState.achievementWinIn300 = true;
            showToast(getString(R.string.achievement_win_in_300_or_less_text));
        }

        // The score brackets do not overlap, so at most one score flag is set per game. A score of
        // 2150 sets only achievementScore2100, and anything below 1700 sets none.
        if (score >= 2200) {
            achievementState.achievementScore2200 = true;
            showToast(getString(R.string.achievement_score_2200_points_text));
        }

        if (score >= 2100 && score < 2200) {
            achievementState.achievementScore2100 = true;
            showToast(getString(R.string.achievement_score_2100_points_text));
        }

        if (score >= 2000 && score < 2100) {
            achievementState.achievementScore2000 = true;
            showToast(getString(R.string.achievement_score_2000_or_higher_text));
        }

        if (score >= 1900 && score < 2000) {
            achievementState.achievementScore1900 = true;
            showToast(getString(R.string.achievement_score_1900_points_text));
        }

        if (score >= 1800 && score < 1900) {
            achievementState.achievementScore1800 = true;
            showToast(getString(R.string.achievement_score_1800_points_text));
        }

        if (score >= 1700 && score < 1800) {
            achievementState.achievementScore1700 = true;
            showToast(getString(R.string.achievement_score_1700_points_text));
        }

        // A game counts toward the win achievements only with a positive score and a duration
        // above 30000; a score of 500 with a duration of exactly 30000 adds nothing.
        if (score > 0 && gameDuration > 30000) {
            achievementState.pendingWinCount++;
        }
        // Signed-out games stop here, leaving their flags and win count in achievementState for
        // the next signed-in game.
        if (isSignedIn()) {
            // Each signed-in game overwrites these values, so the latest game's score and duration
            // are submitted, not a running best.
            achievementState.highestScore = score;
            achievementState.fastestWinTime = gameDuration;
            // The leaderboard win flags need a positive duration; the two no-hint boards also need
            // hintsUsed to be 0.
            if (gameDuration > 0) {
                achievementState.leaderboardMostWins = true;
                achievementState.leaderboardMostWinsInOneDay = true;
                if (hintsUsed == 0) {
                    achievementState.leaderboardMostWinsWithoutHints = true;
                    achievementState.leaderboardMostWinsInOneDayNoHints = true;
                }
            }
            if (isSignedIn()) {
                // Each flag is reported and then cleared, so a flag set during a signed-out game
                // is unlocked here on the next signed-in game.
                if (achievementState.achievementWinIn145) {
                    unlockAchievement(
                            getString(R.string.achievement_win_in_145_or_less));
                    achievementState.achievementWinIn145 = false;
                }

                if (achievementState.achievementWinIn200) {
                    unlockAchievement(
                            getString(R.string.achievement_win_in_200_or_less));
                    achievementState.achievementWinIn200 = false;
                }

                if (achievementState.achievementWinIn215) {
                    unlockAchievement(
                            getString(R.string.achievement_win_in_215_or_less));
                    achievementState.achievementWinIn215 = false;
                }

                if (achievementState.achievementWinIn230) {
                    unlockAchievement(
                            getString(R.string.achievement_win_in_230_or_less));
                    achievementState.achievementWinIn230 = false;
                }

                if (achievementState.achievementWinIn245) {
                    unlockAchievement(
                            getString(R.string.achievement_win_in_245_or_less));
                    achievementState.achievementWinIn245 = false;
                }

                if (achievementState.achievementWinIn300) {
                    unlockAchievement(
                            getString(R.string.achievement_win_in_300_or_less));
                    achievementState.achievementWinIn300 = false;
                }

                if (achievementState.achievementScore2200) {
                    unlockAchievement(
                            getString(R.string.achievement_score_2200_points));
                    achievementState.achievementScore2200 = false;
                }

                if (achievementState.achievementScore2100) {
                    unlockAchievement(
                            getString(R.string.achievement_score_2100_points));
                    achievementState.achievementScore2100 = false;
                }

                if (achievementState.achievementScore2000) {
                    unlockAchievement(
                            getString(R.string.achievement_score_2000_points));
                    achievementState.achievementScore2000 = false;
                }

                if (achievementState.achievementScore1900) {
                    unlockAchievement(
                            getString(R.string.achievement_score_1900_points));
                    achievementState.achievementScore1900 = false;
                }

                if (achievementState.achievementScore1800) {
                    unlockAchievement(
                            getString(R.string.achievement_score_1800_points));
                    achievementState.achievementScore1800 = false;
                }

                if (achievementState.achievementScore1700) {
                    unlockAchievement(
                            getString(R.string.achievement_score_1700_points));
                    achievementState.achievementScore1700 = false;
                }

                // The same pending count goes to all ten win achievements. Two signed-out wins
                // plus this one give 3, so each achievement gets an increment of 3 and the count
                // returns to 0.
                if (achievementState.pendingWinCount > 0) {
                    incrementAchievement(
                            getString(R.string.achievement_3_wins),
                            achievementState.pendingWinCount);
                    incrementAchievement(
                            getString(R.string.achievement_10_wins),
                            achievementState.pendingWinCount);
                    incrementAchievement(
                            getString(R.string.achievement_lucky_13),
                            achievementState.pendingWinCount);
                    incrementAchievement(
                            getString(R.string.achievement_sweet_sixteen),
                            achievementState.pendingWinCount);
                    incrementAchievement(
                            getString(R.string.achievement_25_wins),
                            achievementState.pendingWinCount);
                    incrementAchievement(
                            getString(R.string.achievement_50_wins),
                            achievementState.pendingWinCount);
                    incrementAchievement(
                            getString(R.string.achievement_75_wins),
                            achievementState.pendingWinCount);
                    incrementAchievement(
                            getString(R.string.achievement_100_wins),
                            achievementState.pendingWinCount);
                    incrementAchievement(
                            getString(R.string.achievement_500_wins),
                            achievementState.pendingWinCount);
                    incrementAchievement(
                            getString(R.string.achievement_1000_wins),
                            achievementState.pendingWinCount);
                    achievementState.pendingWinCount = 0;
                }
                // Without a leaderboards client, the leaderboard flags stay set and are submitted
                // on a later game once a client exists.
                if (leaderboardsClient != null) {
                    // Daily boards go through incrementDailyScore and all-time boards through
                    // incrementAllTimeScore; each submits the stored score plus one.
                    if (achievementState.leaderboardMostWinsInOneDayNoHints) {
                        incrementDailyScore(leaderboardsClient, getString(
                                R.string.leaderboard_most_wins_in_one_day__no_hints_used));
                        achievementState.leaderboardMostWinsInOneDayNoHints = false;
                    }

                    if (achievementState.leaderboardMostWinsInOneDay) {
                        incrementDailyScore(leaderboardsClient,
                                getString(R.string.leaderboard_most_wins_in_one_day));
                        achievementState.leaderboardMostWinsInOneDay = false;
                    }

                    if (achievementState.leaderboardMostWins) {
                        incrementAllTimeScore(leaderboardsClient,
                                getString(R.string.leaderboard_most_wins));
                        achievementState.leaderboardMostWins = false;
                    }

                    if (achievementState.leaderboardMostWinsWithoutHints) {
                        incrementAllTimeScore(leaderboardsClient,
                                getString(R.string.leaderboard_most_wins_without_using_hints));
                        achievementState.leaderboardMostWinsWithoutHints = false;
                    }

                    // Time and score are submitted only for a positive score and a duration of at
                    // least 20000. Otherwise both stay pending until the next signed-in game
                    // overwrites them.
                    if (achievementState.highestScore > 0 &&
                            achievementState.fastestWinTime >= 20000) {
                        ((g_2) leaderboardsClient).g(
                                getString(R.string.leaderboard_fastest_winning_times),
                                achievementState.fastestWinTime
                        ); // fastest win times
                        ((g_2) leaderboardsClient).g(getString(R.string.leaderboard_highest_score),
                                achievementState.highestScore
                        );
                        achievementState.fastestWinTime = -1;
                        achievementState.highestScore = -1;
                    }

                }
            }
            // One score event is posted for each signed-in finished game, whenever eventsClient
            // exists.
            if (eventsClient != null) {
                String eventId = getString(R.string.event_post_score);
                ((y2.c_2) eventsClient).f(new y2.d_2(eventId, 1, 0));
            }

        }
    }

    @Override
    public void requestSignOut() {
        // Delegates to signOut, which ignores the request when no account is stored.
        signOut();
    }
}
