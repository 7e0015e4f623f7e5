/*
 * Tests CallbackDispatcher, whose constructors take very different targets: a query task, auth
 * requests, a session state, ints, a report coordinator, remote config, a crash core, an event
 * store, a work initializer and token listeners. Its get, accept, onFailure, then, execute,
 * onResponse, onError and resolve each act on the target it holds. One Recorder plays most
 * collaborators and logs every call as a list whose first entry names it, so tests can assert both
 * order and arguments. Robolectric supplies the content resolver, the main looper and the app's
 * file storage.
 */
package transition.compat;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.*;
import android.database.*;
import android.net.Uri;
import android.os.*;

import abt.*;
import api.*;
import assetloading.*;
import auth.*;
import client.*;
import com.google.android.gms.common.api.Status;
import configstore.*;
import crash.*;
import errors.*;
import oblanex.*;
import persistence.*;
import remoteconfig.*;
import scheduling.*;
import session.*;
import storage.*;
import support.*;
import tasks.*;
import token.*;
import transport.*;
import user.*;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.*;
import java.util.concurrent.*;

import org.json.JSONArray;
import org.junit.*;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.*;

@RunWith(RobolectricTestRunner.class)
public class CallbackDispatcherTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private final Context context = RuntimeEnvironment.getApplication();
    private final Recorder r = new Recorder();
    /**
     * Static because Robolectric, not the test, creates the provider instance, so each query
     * stores its cursor here before the provider is built.
     */
    static MatrixCursor rows;

    public static class RowsProvider extends ContentProvider {
        @Override public boolean onCreate() { return true; }
        /**
         * Ignores the URI and the selection and returns the stored cursor as is, including null.
         */
        @Override public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return rows; }
        @Override public String getType(Uri u) { return null; }
        @Override public Uri insert(Uri u, ContentValues v) { return null; }
        @Override public int delete(Uri u, String s, String[] a) { return 0; }
        @Override public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
    }

    static class Recorder implements ServiceContext, ServiceRequestChannel, TokenListener, ResultHolder,
            ServiceGateway, WorkScheduler, ExperimentHandler {
        final List<List<Object>> calls = new ArrayList<>();
        SignInResult result = new SignInResult();
        /**
         * When set, replaceAllExperiments throws only after logging, so a failed replace still
         * appears in calls.
         */
        AbtException abtError;

        void rec(Object... call) { calls.add(Arrays.asList(call)); }
        List<Object> last() { return calls.get(calls.size() - 1); }
        public ServiceRequestChannel getChannel() { return this; }
        public void sendRequest(ServiceOptions p, TokenListener c) { rec("request", p, c); }
        public void sendMessage(ServiceMessage p, TokenListener c) { rec("message", p, c); }
        public void sendCallbackRequest(ServiceCallback p, TokenListener c) { rec("callback", p, c); }
        public void sendUserRequest(UserRequest p, TokenListener c) { rec("user", p, c); }
        public void sendSignInRequest(UserRequest p, TokenListener c) { rec("signIn", p, c); }
        public void onResponse(Object o) { rec("response", o); }
        public void onError(String m) { rec("error", m); }
        /**
         * Logs the status field f, which the tests compare with the error strings passed in.
         */
        public void onFailure(Status s) { rec("failure", s.f); }
        /**
         * Always returns the same result object, so resolve can be checked with assertSame.
         */
        public SignInResult buildResult(ServiceRequestKey k) { rec("build", k); return result; }
        public void validate(SignInResult s) { rec("validate", s); }
        public Object apply(SignInResult s) { rec("apply", s); return s; }
        public void schedule(TransportContext c, int attempt) { rec("schedule", c, attempt); }
        public void replaceAllExperiments(List<Map<String, String>> e) throws AbtException {
            rec("replace", e);
            if (abtError != null) throw abtError;
        }
    }

    private Object query(MatrixCursor cursor) {
        rows = cursor;
        Robolectric.buildContentProvider(RowsProvider.class).create("rows");
        var task = new QueryTask();
        task.contentResolver = context.getContentResolver();
        task.uri = Uri.parse("content://rows/all");
        return new CallbackDispatcher(task).get();
    }

    private static MatrixCursor cursor(int n) {
        var c = new MatrixCursor(QueryTask.PROJECTION);
        // Row i holds key "k" + i and value "v" + i in the two projection columns.
        for (int i = 0; i < n; i++) c.addRow(new Object[] {"k" + i, "v" + i});
        return c;
    }

    @Test
    public void getMapsProviderRowsAndClosesCursor() {
        MatrixCursor c = cursor(2);
        // A duplicate key in a later row: the expected map keeps "later" for k0, so later rows
        // overwrite earlier ones.
        c.addRow(new Object[] {"k0", "later"});
        assertEquals(Map.of("k0", "later", "k1", "v1"), query(c));
        assertTrue(c.isClosed());
    }

    @Test
    public void getEmptyLargeAndDefault() {
        MatrixCursor empty = cursor(0);
        assertEquals(Map.of(), query(empty));
        assertTrue(empty.isClosed());
        // A null cursor still gives an empty map instead of an error.
        assertEquals(Map.of(), query(null));
        // All 300 rows come back, so get does not cut the map off below that size.
        assertEquals(300, ((Map<?, ?>) query(cursor(300))).size());
        var loader = new PackLoader() {};
        // With a ValueProvider target, get wraps the supplied loader itself in a
        // PackLoaderWrapper.
        assertSame(loader, ((PackLoaderWrapper) new CallbackDispatcher((ValueProvider) () -> loader).get()).loader);
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private List<Object> send(CallbackDispatcher d, ServiceRequest request, Object payload) {
        request.payload = payload;
        request.callback = r;
        var source = new TaskCompletionSource<Object>();
        d.accept(r, source);
        assertSame(source, request.listener.source);
        assertSame(r, r.last().get(2));
        return r.last().subList(0, 2);
    }

    @Test
    public void acceptSendsUserRequestWithIdToken() {
        var c = new ServiceRequestC();
        c.user = () -> "id-token";
        var user = new UserRequest();
        // Request C wraps its user payload in a ServiceCallback and fills the payload's ID token
        // from the supplier of c before sending it.
        ServiceCallback sent = (ServiceCallback) send(new CallbackDispatcher(c), c, user).get(1);
        assertSame(user, sent.request);
        assertEquals("id-token", user.idToken);
        assertTrue(user.hasIdToken);
    }

    @Test
    public void acceptOtherKindsAndRemoteCall() {
        var options = new ServiceOptions();
        var user = new UserRequest();
        var callback = new ServiceCallback(user);
        var b = new ServiceRequestB();
        b.user = () -> "t";
        // Request B sends a ServiceMessage pairing the token from its supplier with the options.
        ServiceMessage m = (ServiceMessage) send(new CallbackDispatcher(b), b, options).get(1);
        assertEquals(List.of("t", options), List.of(m.token, m.options));
        var a = new ServiceRequestA();
        var d = new ServiceRequestD();
        var e = new ServiceRequestE();
        var f = new ServiceRequestF();
        var g = new ServiceRequestG();
        // Requests A, D, E, F and G send the payload unchanged, each through one channel method; E
        // and G both use sendUserRequest.
        assertEquals(List.of("request", options), send(new CallbackDispatcher(a), a, options));
        assertEquals(List.of("callback", callback), send(new CallbackDispatcher(d), d, callback));
        assertEquals(List.of("user", user), send(new CallbackDispatcher(e), e, user));
        assertEquals(List.of("signIn", user), send(new CallbackDispatcher(f), f, user));
        assertEquals(List.of("user", user), send(new CallbackDispatcher(g), g, user));

        // A RemoteException and a SecurityException from the remote call both end as an exception
        // on the task instead of escaping from accept.
        for (RemoteCall call : List.<RemoteCall>of((cl, s) -> { throw new RemoteException(); },
                (cl, s) -> { throw new SecurityException(); })) {
            var source = new TaskCompletionSource<Object>();
            new CallbackDispatcher(call).accept(new ApiClient() {}, source);
            assertNotNull(source.task.getException());
        }
    }

    /**
     * Builds a refresher that posts to the main looper and logs "refresh" when run, feeds the
     * failure through a session-state dispatcher, and returns the refresher for inspection.
     */
    private TokenRefresher fail(long delay, Exception e) {
        var t = new TokenRefresher();
        t.delaySeconds = delay;
        t.handler = new Handler(Looper.getMainLooper());
        t.refreshRunnable = () -> r.rec("refresh");
        var state = new SessionState();
        state.tokenRefresher = t;
        new CallbackDispatcher(state).onFailure(e);
        return t;
    }

    @Test
    public void retryableFailureDoublesDelayAndSchedulesRefresh() {
        TokenRefresher t = fail(30, new RetryableException());
        // A 30 s delay doubles to 60, and the next refresh is due about 60000 ms from now, within
        // 1 s.
        assertEquals(60, t.delaySeconds);
        assertEquals(System.currentTimeMillis() + 60000, t.nextRefreshTimeMillis, 1000);
        // The refresh runs only once the full 60 s have passed on the paused looper: nothing after
        // 59 s, one run after the 60th.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(59));
        assertTrue(r.calls.isEmpty());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(List.of(List.of("refresh")), r.calls);
    }

    @Test
    public void failureLadderOtherFailuresAndLatches() {
        // 480 doubles to 960, 960 stays at 960, and 45 gives 30. A failure that is not retryable
        // leaves nextRefreshTimeMillis at 0.
        assertEquals(960, fail(480, new RetryableException()).delaySeconds);
        assertEquals(960, fail(960, new RetryableException()).delaySeconds);
        assertEquals(30, fail(45, new RetryableException()).delaySeconds);
        assertEquals(0, fail(60, new IllegalStateException()).nextRefreshTimeMillis);

        // The int constructors used here give a CountDownLatch target, which each of onFailure,
        // onResult and onCanceled counts down to zero.
        CallbackDispatcher failed = new CallbackDispatcher(19), result = new CallbackDispatcher(3),
                canceled = new CallbackDispatcher(4);
        failed.onFailure(new IllegalStateException());
        result.onResult("x");
        canceled.onCanceled();
        for (CallbackDispatcher d : List.of(failed, result, canceled)) assertEquals(0, ((CountDownLatch) d.target).getCount());
    }

    /**
     * Puts s1_a and s2_a in each of the three report folders, runs the coordinator's then on the
     * task, checks its return value, and lists what is left.
     */
    private List<String> reportFiles(Task<Object> task, boolean expected) throws Exception {
        var store = new FileStore();
        File[] dirs = {store.reportsDir = tmp.newFolder(), store.nativeReportsDir = tmp.newFolder(),
                store.priorityReportsDir = tmp.newFolder()};
        for (File dir : dirs) {
            new File(dir, "s1_a").createNewFile();
            new File(dir, "s2_a").createNewFile();
        }
        var coordinator = new ReportCoordinator();
        coordinator.fileStore = store;
        assertEquals(expected, new CallbackDispatcher(coordinator).then(task));
        List<String> names = new ArrayList<>();
        for (File dir : dirs) names.addAll(Arrays.asList(dir.list()));
        return names;
    }

    @Test
    public void enqueuedReportDeletesSessionFilesFailedKeepsThem() throws Exception {
        // A queued report for session s1 deletes the s1 file in every folder and keeps each s2
        // file; a failed task returns false and keeps all six files.
        assertEquals(List.of("s2_a", "s2_a", "s2_a"), reportFiles(Tasks.forResult((QueuedReport) () -> "s1"), true));
        var failed = new Task<Object>();
        failed.setException(new IllegalStateException());
        assertEquals(6, reportFiles(failed, false).size());
    }

    private ConfigCache stored(String fileName) throws Exception {
        // Writes a real file so the test can check later whether activation deleted it.
        Files.write(context.getFileStreamPath(fileName).toPath(), "{}".getBytes());
        var cache = new ConfigCache();
        var storage = cache.storage = new ConfigStorage();
        storage.context = context;
        storage.fileName = fileName;
        cache.cachedTask = Tasks.forResult(new ConfigContainer());
        return cache;
    }

    /** Whether the fetched configs were used up; the activated ones must stay in memory and on disk. */
    private boolean activate(Task<Object> fetched, boolean handler, boolean expected) throws Exception {
        var config = new RemoteConfig();
        var cache = config.fetchedConfigs = stored("fetched.json");
        var activated = config.activatedConfigs = stored("activated.json");
        config.abtHandler = handler ? r : null;
        assertEquals(expected, new CallbackDispatcher(config).then(fetched));
        assertTrue(context.getFileStreamPath("activated.json").exists());
        assertNotNull(activated.cachedTask.getResult());
        return !context.getFileStreamPath("fetched.json").exists() && cache.cachedTask.getResult() == null;
    }

    private static Task<Object> fetched(String experiments) throws Exception {
        var container = new ConfigContainer();
        container.abtExperiments = new JSONArray(experiments);
        return Tasks.forResult(container);
    }

    @Test
    public void activationClearsConfigsAndReplacesExperiments() throws Exception {
        assertTrue(activate(fetched("[{\"experimentId\":\"e1\",\"variantId\":\"2\"}]"), true, true));
        // Each experiment object becomes a map from its keys to string values, passed in a list.
        assertEquals(List.of("replace", List.of(Map.of("experimentId", "e1", "variantId", "2"))), r.last());
    }

    @Test
    public void activationErrorsOnlyLogged() throws Exception {
        // An entry that is not an object still activates and sends no replace call. The only call
        // logged in this test is the one that throws AbtException, and activation still returns
        // true after it.
        assertTrue(activate(fetched("[1]"), true, true));
        r.abtError = new AbtException("no analytics");
        assertTrue(activate(fetched("[]"), true, true));
        assertTrue(activate(fetched("[]"), false, true));
        // A fetched result of null still counts as activated.
        assertTrue(activate(Tasks.forResult(null), true, true));
        assertEquals(1, r.calls.size());
        var failed = new Task<Object>();
        failed.setException(new IllegalStateException());
        // A failed fetch returns false and leaves the fetched configs in place.
        assertFalse(activate(failed, true, false));
    }

    @Test
    public void analyticsEventBecomesBreadcrumb() throws Exception {
        ExecutorService worker = Executors.newSingleThreadExecutor();
        var core = new CrashlyticsCore();
        core.startTime = System.currentTimeMillis();
        var controller = core.controller = new CrashlyticsController();
        controller.backgroundWorker = worker;
        controller.logFile = new File(tmp.getRoot(), "log");
        var params = new Bundle();
        params.putInt("level", 3);
        // The int 20 gives an event source: an event sent before registerHandler is dropped, and a
        // later one reaches the crash core.
        var source = new CallbackDispatcher(20);
        source.onEvent("dropped", params);
        source.registerHandler(new CallbackDispatcher(core));
        source.onEvent("level_up", params);
        // The breadcrumb is written on the background worker, so the test waits for the worker to
        // finish before reading the log.
        worker.shutdown();
        assertTrue(worker.awaitTermination(5, TimeUnit.SECONDS));
        var log = new String(Files.readAllBytes(controller.logFile.toPath()));
        // The log has exactly one line: a timestamp, then "$A$:", then the event name and
        // parameters as JSON.
        assertTrue(log, log.matches("\\d+ \\$A\\$:\\{\"name\":\"level_up\",\"parameters\":\\{\"level\":3}}\n"));
    }

    @Test
    public void executeCleansStoreAndReschedulesActiveContexts() {
        var store = new EventStore();
        TransportContext stale = new TransportContext(), active = new TransportContext();
        // old is 1 s past the maximum age, so it counts as expired.
        long now = System.currentTimeMillis(), old = now - EventStore.MAX_AGE_MILLIS - 1000;
        store.events.put(stale, new ArrayList<>(List.of(old)));
        store.events.put(active, new ArrayList<>(List.of(now, old)));
        // Each context holds one expired event, and execute on the store returns 2.
        assertEquals(2, new CallbackDispatcher(store).execute());
        var initializer = new WorkInitializer();
        initializer.store = store;
        initializer.scheduler = r;
        assertNull(new CallbackDispatcher(initializer).execute());
        // After cleanup only the active context still has events, and only it is rescheduled, with
        // attempt 1.
        assertEquals(List.of(List.of("schedule", active, 1)), r.calls);
    }

    /**
     * An unsigned token whose payload gives iat 1000 and exp 4600, so the expected expiresIn is
     * 4600 - 1000 = 3600.
     */
    private static final String JWT = enc("{}") + "." + enc("{\"iat\":1000,\"exp\":4600}") + ".sig";

    private static String enc(String s) {
        return Base64.getUrlEncoder().withoutPadding().encodeToString(s.getBytes());
    }

    private AuthRequest signIn(String refreshToken) {
        var request = new AuthRequest();
        request.sessionHelper = new SessionHelper();
        request.resultHolder = r;
        var response = new SignInResponse();
        response.idToken = JWT;
        response.refreshToken = refreshToken;
        new CallbackDispatcher(request).onResponse(response);
        return request;
    }

    private static List<Object> fields(Credentials c) {
        return List.of(c.refreshToken, c.accessToken, c.expiresIn, c.tokenType);
    }

    @Test
    public void signInResponseAppliesBearerCredentials() {
        // The access token is the whole ID token, and the token type is "Bearer".
        assertEquals(List.of("refresh", JWT, 3600L, "Bearer"), fields(signIn("refresh").sessionHelper.credentials));
    }

    @Test
    public void emptyTokenErrorsForwardingAndResolve() {
        // An empty refresh token fails the sign-in with INTERNAL_SUCCESS_SIGN_OUT; the later
        // onError forwards TOKEN_EXPIRED as a failure too.
        new CallbackDispatcher(signIn("")).onError("TOKEN_EXPIRED");
        var holder = new CallbackHolder();
        holder.sessionHelper = new SessionHelper();
        holder.resultHolder = r;
        new CallbackDispatcher(holder).onError("USER_DISABLED");
        assertEquals(List.of(List.of("failure", "INTERNAL_SUCCESS_SIGN_OUT"), List.of("failure", "TOKEN_EXPIRED"),
                List.of("failure", "USER_DISABLED")), r.calls);
        var token = new TokenResponse();
        token.idToken = JWT;
        token.refreshToken = "r2";
        new CallbackDispatcher(holder).onResponse(token);
        Credentials credentials = holder.sessionHelper.credentials;
        assertEquals(List.of("r2", JWT, 3600L, "Bearer"), fields(credentials));

        r.calls.clear();
        // A TokenListener target passes onError and onResponse through unchanged.
        var forward = new CallbackDispatcher((TokenListener) r);
        forward.onError("e");
        forward.onResponse(credentials);
        var key = new ServiceRequestKey();
        // resolve runs build, validate and apply in that order and returns what apply gives back.
        assertSame(r.result, new CallbackDispatcher((ServiceGateway) r).resolve(key));
        assertEquals(List.of(List.of("error", "e"), List.of("response", credentials),
                List.of("build", key), List.of("validate", r.result), List.of("apply", r.result)), r.calls);
    }
}
