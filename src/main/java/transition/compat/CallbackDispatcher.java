/*
 * Routes callbacks from many unrelated sources through one object: each constructor fixes an
 * integer kind and stores the object to act on in target, and each interface method that has a
 * switch casts target and runs the branch for that kind. The branches send service requests
 * through a ServiceContext channel, back off token refreshes, turn sign-in responses into
 * Credentials, delete crash report files after enqueueing, finish remote config activation, read
 * key/value rows from a content provider, write analytics events as crash log breadcrumbs, and
 * release latches for task listeners. Unlisted kinds fall to each switch's default branch and cast
 * target there, so kind and method must match or a ClassCastException follows. onEvent writes
 * nothing until registerHandler has stored a handler.
 */
package transition.compat;

import android.database.Cursor;
import android.os.Bundle;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;

import androidx.collection.ArrayMap;

import com.google.android.gms.common.api.Status;

import java.io.File;
import java.security.interfaces.ECPublicKey;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import abt.AbtException;

import api.RemoteCall;
import api.SessionState;

import assetloading.PackLoader;
import assetloading.PackLoaderWrapper;

import oblanex.ValueProvider;

import auth.AuthRequest;
import auth.Credentials;
import auth.ResultHolder;
import auth.ServiceCallback;
import auth.ServiceContext;
import auth.ServiceGateway;
import auth.ServiceListener;
import auth.ServiceMessage;
import auth.ServiceOptions;
import auth.ServiceRequestA;
import auth.ServiceRequestB;
import auth.ServiceRequestC;
import auth.ServiceRequestChannel;
import auth.ServiceRequestD;
import auth.ServiceRequestE;
import auth.ServiceRequestF;
import auth.ServiceRequestG;
import auth.ServiceRequestKey;
import auth.SignInResponse;
import auth.SignInResult;
import auth.TokenListener;
import auth.TokenResponse;

import client.ApiClient;

import configstore.ConfigCache;
import configstore.ConfigContainer;
import configstore.ConfigStorage;

import crash.CrashlyticsController;
import crash.CrashlyticsCore;
import crash.QueuedReport;
import crash.ReportCoordinator;
import crash.WriteLogTask;

import errors.RetryableException;

import events.ConnectionListener;

import jwt.TokenParser;

import logging.Logger;

import persistence.FileStore;
import persistence.SessionFileFilter;

import receivers.ClientListener;

import remoteconfig.RemoteConfig;

import scheduling.WorkInitializer;

import session.SessionHelper;

import storage.EventStore;

import support.LogSink;
import support.QueryTask;
import support.StatusFactory;

import sync.SyncGuard;

import tasks.CancelListener;
import tasks.Continuation;
import tasks.FailureListener;
import tasks.ResultListener;
import tasks.Task;
import tasks.TaskCompletionSource;
import tasks.Tasks;

import token.TokenRefresher;

import transport.CallbackHolder;
import transport.TransportContext;

import user.AuthUser;
import user.UserRequest;

/**
 * Callback object shared by several unrelated components; {@code kind} selects
 * which behaviour each callback method runs.
 */
public class CallbackDispatcher implements SyncGuard.ApiCallbacks, TokenListener, RemoteCall, LogSink,
        ResultListener, FailureListener, CancelListener, ValueProvider, ConnectionListener, ClientListener,
        Continuation
{
    /**
     * Set once by the constructor and read by every switch; for example kind 18 makes get run the
     * content query and kind 17 makes accept delegate to a RemoteCall.
     */
    public final int kind;
    /**
     * The object the selected branch casts and acts on; its type depends on kind, and it is not
     * final because registerHandler replaces it and the int constructor may leave it null.
     */
    public Object target;

    /**
     * Kind 24 wraps the core whose startTime and controller onEvent reads once this dispatcher is
     * registered as a handler.
     */
    public CallbackDispatcher(CrashlyticsCore core)
    {
        kind = 24;
        target = core;
    }

    /**
     * Builds a JSON string of the form {"name": name, "parameters": {...}} with one entry per
     * bundle key; a key whose value is null is left out because JSONObject.put removes it, and a
     * non-finite double such as NaN makes put throw JSONException, which onEvent catches.
     */
    public static String serializeEvent(String name, Bundle params) throws JSONException
    {
        JSONObject event = new JSONObject();
        JSONObject parameters = new JSONObject();
        for (String key : params.keySet())
        {
            parameters.put(key, params.get(key));
        }
        event.put("name", name);
        event.put("parameters", parameters);
        return event.toString();
    }

    @Override
    public Object get()
    {
        switch (kind)
        {
            case 18:
            {
                QueryTask task = (QueryTask) target;
                // Each row gives its key from column 0 and its value from column 1; a null cursor
                // yields an empty immutable map.
                Cursor cursor = task.contentResolver.query(task.uri, QueryTask.PROJECTION, null, null, null);
                if (cursor == null)
                {
                    return Collections.emptyMap();
                }
                // The finally block closes the cursor on every exit from the try, including the
                // early return for zero rows and any exception while reading.
                try
                {
                    int count = cursor.getCount();
                    if (count == 0)
                    {
                        return Collections.emptyMap();
                    }
                    Map<String, String> map;
                    // Small result sets use the compact map.
                    if (count <= 256)
                    {
                        map = new ArrayMap<>(count);
                    }
                    else
                    {
                        // Above 256 rows a HashMap sized to the row count with load factor 1.0 is
                        // used; for 1000 rows the capacity rounds up to 1024, so all rows fit
                        // without a resize.
                        map = new HashMap<>(count, 1.0F);
                    }
                    while (cursor.moveToNext())
                    {
                        // A repeated key keeps the value from the last row that has it.
                        map.put(cursor.getString(0), cursor.getString(1));
                    }
                    return map;
                }
                finally
                {
                    cursor.close();
                }
            }
            default:
            {
                // Used by kind 21 and any other kind not handled above: asks the wrapped provider
                // for its value and wraps it in a new PackLoaderWrapper on every call.
                Object loader = ((ValueProvider) target).get();
                return new PackLoaderWrapper((PackLoader) loader);
            }
        }
    }

    @Override
    public void accept(Object client, Object completion)
    {
        // Kinds 10 to 16 share one pattern: cast client to ServiceContext, store a new
        // ServiceListener pairing the request with the completion source on request.listener, then
        // send through the context's channel with request.callback; only the channel method and
        // the payload shape differ.
        switch (kind)
        {
            case 10:
            {
                ServiceRequestA request = (ServiceRequestA) target;
                ServiceContext context = (ServiceContext) client;
                TaskCompletionSource source = (TaskCompletionSource) completion;
                request.listener = new ServiceListener<>(request, source);
                context.getChannel().sendRequest(request.payload, request.callback);
                return;
            }
            case 11:
            {
                ServiceRequestB request = (ServiceRequestB) target;
                ServiceContext context = (ServiceContext) client;
                TaskCompletionSource source = (TaskCompletionSource) completion;
                request.listener = new ServiceListener<>(request, source);
                ServiceRequestChannel channel = context.getChannel();
                // The message carries the current user's id token alongside the request options.
                String token = request.user.getIdToken();
                ServiceOptions options = request.payload;
                channel.sendMessage(new ServiceMessage(token, options), request.callback);
                return;
            }
            case 12:
            {
                ServiceRequestC request = (ServiceRequestC) target;
                ServiceContext context = (ServiceContext) client;
                TaskCompletionSource source = (TaskCompletionSource) completion;
                request.listener = new ServiceListener<>(request, source);
                UserRequest payload = request.payload;
                AuthUser user = request.user;
                // The payload is changed in place: the user's id token is copied in and hasIdToken
                // is set, so the same UserRequest object still carries the token after this call.
                payload.idToken = user.getIdToken();
                payload.hasIdToken = true;
                ServiceCallback callback = new ServiceCallback(payload);
                context.getChannel().sendCallbackRequest(callback, request.callback);
                return;
            }
            case 13:
            {
                ServiceRequestD request = (ServiceRequestD) target;
                ServiceContext context = (ServiceContext) client;
                TaskCompletionSource source = (TaskCompletionSource) completion;
                request.listener = new ServiceListener<>(request, source);
                context.getChannel().sendCallbackRequest(request.payload, request.callback);
                return;
            }
            case 14:
            {
                ServiceRequestE request = (ServiceRequestE) target;
                ServiceContext context = (ServiceContext) client;
                TaskCompletionSource source = (TaskCompletionSource) completion;
                request.listener = new ServiceListener<>(request, source);
                context.getChannel().sendUserRequest(request.payload, request.callback);
                return;
            }
            case 15:
            {
                ServiceRequestF request = (ServiceRequestF) target;
                ServiceContext context = (ServiceContext) client;
                TaskCompletionSource source = (TaskCompletionSource) completion;
                request.listener = new ServiceListener<>(request, source);
                context.getChannel().sendSignInRequest(request.payload, request.callback);
                return;
            }
            case 16:
            {
                ServiceRequestG request = (ServiceRequestG) target;
                ServiceContext context = (ServiceContext) client;
                TaskCompletionSource source = (TaskCompletionSource) completion;
                request.listener = new ServiceListener<>(request, source);
                context.getChannel().sendUserRequest(request.payload, request.callback);
                return;
            }
            default:
            {
                // Kind 17 forwards to the wrapped RemoteCall; RemoteException and
                // SecurityException become a failed task through setException instead of escaping,
                // while other exceptions propagate to the caller.
                RemoteCall call = (RemoteCall) target;
                ApiClient apiClient = (ApiClient) client;
                TaskCompletionSource source = (TaskCompletionSource) completion;
                try
                {
                    call.accept(apiClient, source);
                }
                catch (RemoteException | SecurityException e)
                {
                    source.setException(e);
                }
                return;
            }
        }
    }

    @Override
    public void onFailure(Exception e)
    {
        switch (kind)
        {
            // Kind 19 releases its latch on any failure, whatever the exception.
            case 19:
                ((CountDownLatch) target).countDown();
                return;
            default:
                // Other kinds act only on RetryableException and ignore every other failure;
                // target is a SessionState whose tokenRefresher is rescheduled.
                if (e instanceof RetryableException)
                {
                    Logger logger = TokenRefresher.LOGGER;
                    logger.log("Failure to refresh token; scheduling refresh after failure");
                    TokenRefresher refresher = (TokenRefresher) ((SessionState) target).tokenRefresher;
                    int delay = (int) refresher.delaySeconds;
                    long nextDelay;
                    // Doubles the delay up to 960 seconds, then keeps it there; unknown values restart at 30.
                    if (delay != 30 && delay != 60 && delay != 120 && delay != 240 && delay != 480)
                    {
                        // A delay of 960 stays 960, and any other unlisted value, such as 0 or 45,
                        // restarts at 30.
                        nextDelay = delay != 960 ? 30L : 960L;
                    }
                    else
                    {
                        // A listed value is doubled from the long field, so 30 becomes 60 and 480
                        // becomes 960.
                        long current = refresher.delaySeconds;
                        nextDelay = current + current;
                    }
                    refresher.delaySeconds = nextDelay;
                    long now = System.currentTimeMillis();
                    // The next refresh time is the new delay in milliseconds from now, e.g. a 240
                    // second delay sets it 240000 ms ahead, and the same delay is used to post
                    // refreshRunnable on the refresher's handler.
                    refresher.nextRefreshTimeMillis = refresher.delaySeconds * 1000L + now;
                    logger.log("Scheduling refresh for " + refresher.nextRefreshTimeMillis);
                    refresher.handler.postDelayed(refresher.refreshRunnable, refresher.delaySeconds * 1000L);
                }
                return;
        }
    }

    /**
     * Counts down the latch whatever the kind, so target must be the CountDownLatch the int
     * constructor creates.
     */
    @Override
    public void onResult(Object result)
    {
        ((CountDownLatch) target).countDown();
    }

    /**
     * Returns a Boolean: true when the task succeeded and false when it failed; the JSON and ABT
     * errors caught during follow-up work are logged and do not change the result.
     */
    @Override
    public Object then(Task task)
    {
        boolean success = true;
        switch (kind)
        {
            case 25:
            {
                ReportCoordinator coordinator = (ReportCoordinator) target;
                if (task.isSuccessful())
                {
                    QueuedReport report = (QueuedReport) task.getResult();
                    String message = "Crashlytics report successfully enqueued to DataTransport: "
                            + report.getSessionId();
                    if (Log.isLoggable("FirebaseCrashlytics", Log.DEBUG))
                    {
                        Log.d("FirebaseCrashlytics", message, null);
                    }
                    // On success every file matching the report's session id through
                    // SessionFileFilter is deleted from the reports, native reports and priority
                    // reports directories; a file that cannot be deleted stays and does not change
                    // the result.
                    FileStore store = coordinator.fileStore;
                    String sessionId = report.getSessionId();
                    SessionFileFilter filter = new SessionFileFilter(sessionId);
                    for (File file : FileStore.combine(FileStore.listFiles(store.reportsDir, filter),
                            FileStore.listFiles(store.nativeReportsDir, filter), FileStore.listFiles(store.priorityReportsDir, filter)))
                    {
                        file.delete();
                    }
                }
                else
                {
                    // A failed enqueue is only logged at debug level and reported as false; no
                    // files are removed.
                    Exception exception = task.getException();
                    if (Log.isLoggable("FirebaseCrashlytics", Log.DEBUG))
                    {
                        Log.d("FirebaseCrashlytics", "Crashlytics report could not be enqueued to DataTransport",
                                exception);
                    }
                    success = false;
                }
                return success;
            }
            default:
            {
                // Kind 26 and other unlisted kinds handle activation: on success the
                // fetched-configs cached task is replaced with a completed null-result task under
                // the cache's lock, then the storage file is deleted under the storage's lock,
                // each lock held only for its own step.
                RemoteConfig remoteConfig = (RemoteConfig) target;
                if (task.isSuccessful())
                {
                    ConfigCache cache = remoteConfig.fetchedConfigs;
                    synchronized (cache)
                    {
                        cache.cachedTask = Tasks.forResult(null);
                    }
                    ConfigStorage storage = cache.storage;
                    synchronized (storage)
                    {
                        storage.context.deleteFile(storage.fileName);
                    }
                    if (task.getResult() != null)
                    {
                        // Experiments are pushed only when the activated container is non-null and
                        // an ABT handler exists; a parse failure is logged as an error and an ABT
                        // failure as a warning, and both still return true.
                        JSONArray experiments = ((ConfigContainer) task.getResult()).abtExperiments;
                        if (remoteConfig.abtHandler != null)
                        {
                            try
                            {
                                List<Map<String, String>> list = RemoteConfig.toExperimentMaps(experiments);
                                remoteConfig.abtHandler.replaceAllExperiments(list);
                            }
                            catch (JSONException e)
                            {
                                Log.e("FirebaseRemoteConfig",
                                        "Could not parse ABT experiments from the JSON response.", e);
                            }
                            catch (AbtException e)
                            {
                                Log.w("FirebaseRemoteConfig", "Could not update ABT experiments.", e);
                            }
                        }
                    }
                    else
                    {
                        Log.e("FirebaseRemoteConfig", "Activated configs written to disk are null.");
                    }
                }
                else
                {
                    success = false;
                }
                return success;
            }
        }
    }

    /**
     * Stores the handler onEvent reads; that handler's target must be a CrashlyticsCore, as the
     * kind 24 constructor sets, or onEvent throws ClassCastException.
     */
    @Override
    public void registerHandler(CallbackDispatcher handler)
    {
        target = handler;
        if (Log.isLoggable("FirebaseCrashlytics", Log.DEBUG))
        {
            Log.d("FirebaseCrashlytics", "Registered Firebase Analytics event receiver for breadcrumbs", null);
        }
    }

    @Override
    public Object execute()
    {
        switch (kind)
        {
            case 1:
                // Kind 1 returns whatever the event store's cleanUp returns.
                return ((EventStore) target).cleanUp();
            default:
            {
                // Kind 2 and other unlisted kinds schedule every active transport context loaded
                // from the store, passing 1 as the second argument, and return null.
                WorkInitializer initializer = (WorkInitializer) target;
                for (TransportContext context : initializer.store.loadActiveContexts())
                {
                    initializer.scheduler.schedule(context, 1);
                }
                return null;
            }
        }
    }

    @Override
    public void onCanceled()
    {
        ((CountDownLatch) target).countDown();
    }

    @Override
    public void onError(String message)
    {
        // Kinds 7 and 8 turn the message into a Status through StatusFactory and fail the waiting
        // result holder, reached directly from an AuthRequest or through a CallbackHolder; other
        // kinds forward the raw message to the wrapped TokenListener.
        switch (kind)
        {
            case 7:
            {
                Status status = StatusFactory.createStatus(message);
                ((AuthRequest) target).resultHolder.onFailure(status);
                return;
            }
            case 8:
            {
                Status status = StatusFactory.createStatus(message);
                ((ResultHolder) ((CallbackHolder) target).resultHolder).onFailure(status);
                return;
            }
            default:
                ((TokenListener) target).onError(message);
                return;
        }
    }

    @Override
    public void onEvent(String name, Bundle params)
    {
        // With no handler registered the event is dropped.
        CallbackDispatcher handler = (CallbackDispatcher) target;
        if (handler != null)
        {
            try
            {
                // The breadcrumb is the serialized event behind a fixed "$A$:" prefix, timestamped
                // in milliseconds since the core's startTime, and written by a WriteLogTask on the
                // controller's background worker rather than on the calling thread.
                String breadcrumb = "$A$:" + serializeEvent(name, params);
                CrashlyticsCore core = (CrashlyticsCore) handler.target;
                long timestamp = System.currentTimeMillis() - core.startTime;
                CrashlyticsController controller = core.controller;
                controller.backgroundWorker.submit(new WriteLogTask(controller, timestamp, breadcrumb));
            }
            catch (JSONException e)
            {
                // A failed serialization drops only this event and logs a warning without the
                // exception.
                Log.w("FirebaseCrashlytics", "Unable to serialize Firebase Analytics event to breadcrumb.", null);
            }
        }
    }

    @Override
    public void onResponse(Object result)
    {
        switch (kind)
        {
            case 7:
            {
                SignInResponse response = (SignInResponse) result;
                // Both tokens must be non-empty; if either is null or empty the holder fails with
                // a status built from the INTERNAL_SUCCESS_SIGN_OUT message and no credentials are
                // applied.
                if (!TextUtils.isEmpty(response.idToken) && !TextUtils.isEmpty(response.refreshToken))
                {
                    // The expiration is parsed from the id token and the credentials are typed
                    // "Bearer"; this dispatcher is passed to applyCredentials as its callback.
                    long expiresIn = TokenParser.parseExpiration(response.idToken);
                    Credentials credentials = new Credentials(response.refreshToken, response.idToken, Long.valueOf(expiresIn), "Bearer");
                    AuthRequest request = (AuthRequest) target;
                    SessionHelper.applyCredentials(request.sessionHelper, credentials, null, Boolean.FALSE, request.resultHolder, this);
                }
                else
                {
                    ((AuthRequest) target).resultHolder.onFailure(StatusFactory.createStatus("INTERNAL_SUCCESS_SIGN_OUT"));
                }
                return;
            }
            case 8:
            {
                // Kind 8 builds credentials the same way as kind 7, but no empty-token check is
                // made before parsing.
                TokenResponse response = (TokenResponse) result;
                long expiresIn = TokenParser.parseExpiration(response.idToken);
                Credentials credentials = new Credentials(response.refreshToken, response.idToken, Long.valueOf(expiresIn), "Bearer");
                CallbackHolder holder = (CallbackHolder) target;
                SessionHelper.applyCredentials((SessionHelper) holder.sessionHelper, credentials, null, Boolean.FALSE,
                        (ResultHolder) holder.resultHolder, this);
                return;
            }
            default:
            {
                // Kind 9 and other unlisted kinds cast the result to Credentials and forward it to
                // the wrapped TokenListener.
                Credentials credentials = (Credentials) result;
                ((TokenListener) target).onResponse(credentials);
                return;
            }
        }
    }

    /**
     * Runs three gateway steps in order: build a result from the key, validate it, then return
     * what apply produces cast to SignInResult.
     */
    public SignInResult resolve(ServiceRequestKey key)
    {
        SignInResult result = ((ServiceGateway) target).buildResult(key);
        ((ServiceGateway) target).validate(result);
        return (SignInResult) ((ServiceGateway) target).apply(result);
    }

    /**
     * Kind 25 makes then delete the enqueued report's session files.
     */
    public CallbackDispatcher(ReportCoordinator coordinator)
    {
        kind = 25;
        target = coordinator;
    }

    /**
     * Kind 26 makes then finish remote config activation.
     */
    public CallbackDispatcher(RemoteConfig remoteConfig)
    {
        kind = 26;
        target = remoteConfig;
    }

    public CallbackDispatcher(CallbackHolder holder)
    {
        kind = 8;
        target = holder;
    }

    public CallbackDispatcher(ECPublicKey publicKey)
    {
        kind = 6;
        target = publicKey;
    }

    /**
     * Kind 2 makes execute schedule the active transport contexts.
     */
    public CallbackDispatcher(WorkInitializer initializer)
    {
        kind = 2;
        target = initializer;
    }

    /**
     * Kind 21 makes get wrap the provider's value in a PackLoaderWrapper.
     */
    public CallbackDispatcher(ValueProvider provider)
    {
        kind = 21;
        target = provider;
    }

    public CallbackDispatcher(EventStore store)
    {
        kind = 1;
        target = store;
    }

    /**
     * Kind 5 is used through resolve, which calls the gateway directly.
     */
    public CallbackDispatcher(ServiceGateway gateway)
    {
        kind = 5;
        target = gateway;
    }

    /**
     * Kind 7 handles sign-in responses and errors for an AuthRequest.
     */
    public CallbackDispatcher(AuthRequest request)
    {
        kind = 7;
        target = request;
    }

    public CallbackDispatcher(ServiceRequestA request)
    {
        kind = 10;
        target = request;
    }

    public CallbackDispatcher(ServiceRequestB request)
    {
        kind = 11;
        target = request;
    }

    public CallbackDispatcher(ServiceRequestC request)
    {
        kind = 12;
        target = request;
    }

    public CallbackDispatcher(ServiceRequestD request)
    {
        kind = 13;
        target = request;
    }

    public CallbackDispatcher(ServiceRequestE request)
    {
        kind = 14;
        target = request;
    }

    public CallbackDispatcher(ServiceRequestF request)
    {
        kind = 15;
        target = request;
    }

    public CallbackDispatcher(ServiceRequestG request)
    {
        kind = 16;
        target = request;
    }

    /**
     * Kind 9 forwards responses and errors to the listener unchanged.
     */
    public CallbackDispatcher(TokenListener listener)
    {
        kind = 9;
        target = listener;
    }

    /**
     * Kind 17 makes accept delegate to the call and turn its remote and security exceptions into
     * task failures.
     */
    public CallbackDispatcher(RemoteCall call)
    {
        kind = 17;
        target = call;
    }

    /**
     * Kind 22 makes onFailure back off the session's token refresh.
     */
    public CallbackDispatcher(SessionState state)
    {
        kind = 22;
        target = state;
    }

    /**
     * Kind 18 makes get read the query's rows into a map.
     */
    public CallbackDispatcher(QueryTask task)
    {
        kind = 18;
        target = task;
    }

    public CallbackDispatcher(int kind)
    {
        this.kind = kind;
        // Kinds 20 and 23 start without a target; the others wait on a latch.
        if (kind != 20 && kind != 23)
        {
            // Each latch starts at one, so the first countDown from onResult, onCanceled or a kind
            // 19 onFailure releases every waiting thread, and later calls change nothing.
            target = new CountDownLatch(1);
        }
    }
}
