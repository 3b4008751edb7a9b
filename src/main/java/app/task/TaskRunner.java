/*
 * Runs one of many small jobs chosen by the integer type, acting on target with payload as its
 * argument. The jobs cover worker start, result handling and scheduling, foreground notification
 * updates, activity recreation steps, gesture selection start, analytics event storage with upload
 * scheduling, clipboard and channel id updates, thread-priority and traffic-tag wrappers, and
 * metrics database writes. Each branch casts target and payload to the types it expects, so
 * whoever creates a task must pair each type code with matching objects. The instance keeps only
 * its three final fields; shared state lives in the target objects and is guarded by their own
 * locks where the branches take them. Branches 8, 9 and 13 call get on futures and so block the
 * running thread until those futures finish.
 */
package app.task;

import android.app.Application;
import android.content.ClipData;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.TrafficStats;
import android.os.Handler;
import android.os.Process;
import android.util.Log;
import android.view.View;

import androidx.room.RoomDatabase;
import androidx.work.Worker;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.urbanairship.UALog;

import java.lang.reflect.Method;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CancellationException;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;

import work.WorkerWrapper;
import work.WorkTracker;
import app.holder.AppConfig;
import app.holder.WorkSpec;
import app.task.json.JsonException;
import app.task.common.ChannelIdSetter;
import app.task.common.ClipboardHolder;
import app.task.common.JobResult;
import app.task.common.PreferenceStore;
import app.task.analytics.Analytics;
import app.core2.ThreadConfig;
import app.receiver.EventData;
import app.support.ExecutorProvider;
import schedule.GreedyScheduler;
import foreground.UpdateNotificationTask;
import tracking.ScheduleHolder;
import selection.GestureHost;
import selection.GestureSelectionHelper;
import runner.ForegroundRunner;
import runner.ForegroundUpdaterImpl;
import runner.ProcessingGuard;
import util.PathParser;
import future.Cancelled;
import future.SettableFuture;
import media2.FlowHolder;
import media2.FlowManager;
import menu.MenuState;
import events.Event;
import events.EventDao;
import events.EventManager;
import playback.PlayerService;
import flow.FlowSink;
import recreate.ActivityRecreatorReflection;
import recreate.ActivityTracker;
import concurrent.ListenableFuture;
import metrics.MetricsState;
import metrics.MetricsStore;
import worker.ForegroundInfo;
import worker.ForegroundUpdater;
import worker.Logger;
import worker.WorkResult;
import gesture.GestureState;

final public class TaskRunner implements Runnable {
    /**
     * Selects the branch of run(); codes 0 to 25 and 27 to 28 have their own cases, and every
     * other value, including 26, takes the default branch.
     */
    public final int type;
    /**
     * Object the chosen branch acts on; each branch casts it to the type it expects, so a mismatch
     * with type throws ClassCastException only when run() executes.
     */
    public final Object target;
    /**
     * Second argument of the branch, cast the same way; some branches accept null here, for
     * example 23 skips its run and 28 passes a null callback into its messages.
     */
    public final Object payload;

    public TaskRunner(int type, Object target, Object payload) {
        this.type = type;
        this.target = target;
        this.payload = payload;
    }

    /**
     * Fills the same fields as the other constructor with the arguments in a different order, so a
     * task built either way behaves the same.
     */
    public TaskRunner(Object payload, Object target, int type) {
        this.type = type;
        this.payload = payload;
        this.target = target;
    }

    /**
     * Used by type 11: target is the schedule holder and payload the work id to look up in the
     * owner's tracker.
     */
    private void addTrackedWork() {
        ScheduleHolder holder = (ScheduleHolder) target;
        WorkTracker tracker = holder.owner.tracker;
        String id = (String) payload;
        WorkSpec workSpec;
        // The lookup holds the tracker's lock; enqueued is searched first, then started, and only
        // the spec is carried out of the lock.
        synchronized (tracker.lock) {
            WorkerWrapper wrapper = tracker.enqueued.get(id);
            if (wrapper == null) {
                wrapper = tracker.started.get(id);
            }
            workSpec = wrapper != null ? wrapper.workSpec : null;
        }
        // Only a spec that is found and reports ready is tracked; an unknown id or a spec that is
        // not ready leaves the holder unchanged and the listener is not called.
        if (workSpec != null && workSpec.isReady()) {
            synchronized (holder.lock) {
                holder.active.put(AppConfig.keyOf(workSpec), workSpec);
                holder.running.add(workSpec);
                ScheduleHolder self = (ScheduleHolder) target;
                // The listener is called while the holder lock is still held, and it receives the
                // live running collection rather than a copy.
                self.listener.onChanged(self.running);
            }
        }
    }

    /**
     * Used by type 4: target is the activity and payload the object on which the reflected stop
     * method is invoked.
     */
    private void invokeStopActivity() {
        // Only the platform's own "Unable to stop" failures are rethrown; other runtime errors are ignored
        try {
            Method stopByWho = ActivityRecreatorReflection.stopWithReason;
            Object activity = target;
            Object recreatorRef = payload;
            // Uses the variant that takes a reason when it was resolved, otherwise the one without
            // a reason; both receive false as their middle argument.
            if (stopByWho != null) {
                stopByWho.invoke(recreatorRef, activity, false, "AppCompat recreation");
            } else {
                ActivityRecreatorReflection.stopWithoutReason.invoke(recreatorRef, activity, false);
            }
        } catch (RuntimeException e2) {
            if (e2.getClass() == RuntimeException.class && e2.getMessage() != null && e2.getMessage().startsWith("Unable to stop")) {
                throw e2;
            }
        } catch (Throwable e) {
            Log.e("ActivityRecreator", "Exception while invoking performStopActivity", e);
        }
    }

    @Override
    public final void run() {
        switch (type) {
            case 0:
                ContentSource source = (ContentSource) target;
                MenuState menuState = source.menuState;
                // Any open menu is dismissed through its presenter before the popup is considered.
                if (menuState != null && menuState.presenter != null) {
                    menuState.presenter.dismiss(menuState);
                }
                View anchorView = (View) source.anchor;
                // The popup is shown or recorded only while the anchor view is attached to a
                // window; it is shown at offset 0,0 only if it is not already showing and has its
                // own anchor view.
                if (anchorView != null && anchorView.getWindowToken() != null) {
                    OnwardJourneyHandler popup = (OnwardJourneyHandler) payload;
                    if (!popup.isShowing()) {
                        if (popup.anchorView != null) {
                            popup.showAt(0, 0, false, false);
                            source.journey = popup;
                        }
                    } else {
                        source.journey = popup;
                    }
                }
                // Cleared on every path, including when the anchor is detached and nothing is
                // shown.
                source.pendingAction = null;
                break;
            case 1:
                PlayerService service = (PlayerService) target;
                service.player.getClass();
                break;
            case 2:
                ((ActivityTracker) payload).activity = target;
                break;
            case 3:
                ((Application) payload).unregisterActivityLifecycleCallbacks((ActivityTracker) target);
                break;
            case 4:
                invokeStopActivity();
                break;
            case 5:
                GestureHost host = (GestureHost) target;
                if (host.gestureDetector.isAttached()) {
                    GestureSelectionHelper helper = (GestureSelectionHelper) payload;
                    PathParser.check(null, !helper.started);
                    // A position of -1 means no start item was recorded; the helper then stays
                    // unstarted and only a warning is logged.
                    if (helper.lastStartedPosition == -1) {
                        Log.w("GestureSelectionHelper", "Illegal state. Can't start without valid mLastStartedItemPos.");
                    } else {
                        PathParser.check(null, helper.recycler.adapter != null);
                        GestureState gestureState = helper.state;
                        PathParser.check(null, gestureState.mode == 0);
                        // started becomes true only after the adapter and mode-0 checks, just
                        // before the gesture state begins.
                        helper.started = true;
                        gestureState.begin();
                    }
                }
                break;
            case 6:
                androidx.recyclerview.widget.e_2 differ = (androidx.recyclerview.widget.e_2) target;
                androidx.recyclerview.widget.g_2 helper2 = (androidx.recyclerview.widget.g_2) differ.w;
                // Proceeds only while the helper's g still equals the differ's e; when they differ
                // nothing is assigned and the callback is not called.
                if (helper2.g == differ.e) {
                    List before = (List) differ.v;
                    androidx.recyclerview.widget.s_2 callback = (androidx.recyclerview.widget.s_2) payload;
                    Runnable after = differ.h;
                    List list = helper2.f;
                    // e receives the list itself and f an unmodifiable view of that same list, so
                    // later changes to the list show through f.
                    helper2.e = before;
                    helper2.f = Collections.unmodifiableList(before);
                    callback.a(helper2.a);
                    helper2.a(after);
                    break;
                }
                break;
            case 7:
                // The future always completes exceptionally here: a null worker gives a
                // NullPointerException, otherwise the IllegalStateException below is stored.
                try {
                    ((Worker) target).getClass();
                    throw new IllegalStateException("Expedited WorkRequests require a Worker to provide an implementation for \n `getForegroundInfo()`");
                } catch (Throwable e) {
                    ((SettableFuture) payload).setException(e);
                    break;
                }
            case 8:
                // A cancelled wrapper future skips the start entirely, so startWork is not called
                // for cancelled work.
                if (!(((WorkerWrapper) target).future.value instanceof Cancelled)) {
                    try {
                        ((ListenableFuture) payload).get();
                        Logger.get().debug(WorkerWrapper.TAG, "Starting work for " + ((WorkerWrapper) target).workSpec.workerClassName);
                        WorkerWrapper wrapper = (WorkerWrapper) target;
                        wrapper.future.set(wrapper.workerRunner.startWork());
                        break;
                    } catch (Throwable e2) {
                        ((WorkerWrapper) target).future.setException(e2);
                        break;
                    }
                }
                break;
            case 9:
                String id = (String) payload;
                WorkerWrapper wrapper2 = (WorkerWrapper) target;
                try {
                    // get blocks until the work future finishes; a null result is logged as a
                    // failure and leaves wrapper2.result untouched.
                    WorkResult result = (WorkResult) wrapper2.future.get();
                    if (result == null) {
                        Logger.get().warning(WorkerWrapper.TAG, wrapper2.workSpec.workerClassName + " returned a null result. Treating it as a failure.");
                    } else {
                        Logger.get().debug(WorkerWrapper.TAG, wrapper2.workSpec.workerClassName + " returned a " + result + ".");
                        wrapper2.result = result;
                    }
                } catch (CancellationException e3) {
                    Logger logger = Logger.get();
                    // Logs only when the logger level is info or more verbose; Log.INFO is 4 on
                    // Android.
                    if (logger.level <= 4) {
                        Log.i(WorkerWrapper.TAG, id + " was cancelled", e3);
                    }
                } catch (InterruptedException | ExecutionException e4) {
                    Logger.get().error(WorkerWrapper.TAG, id + " failed because it threw an exception/error", e4);
                } finally {
                    // cleanUp runs after success, null result, cancellation or failure alike.
                    wrapper2.cleanUp();
                }
                break;
            case 10:
                Logger.get().debug(GreedyScheduler.TAG, "Scheduling work " + ((WorkSpec) payload).id);
                ((GreedyScheduler) target).scheduler.schedule((WorkSpec) payload);
                break;
            case 11:
                addTrackedWork();
                break;
            case 12:
                try {
                    ((Runnable) target).run();
                    // The return ends run(); the finally still releases the guard under its lock,
                    // also when the task throws.
                    return;
                } finally {
                    synchronized (((ProcessingGuard) payload).lock) {
                        ((ProcessingGuard) payload).release();
                    }
                }
            case 13:
                // Same pattern as type 8: skip when the runner's future is cancelled, otherwise
                // block on the payload future for the ForegroundInfo.
                if (!(((ForegroundRunner) target).future.value instanceof Cancelled)) {
                    try {
                        ForegroundInfo info = (ForegroundInfo) ((SettableFuture) payload).get();
                        // A null ForegroundInfo becomes an IllegalStateException, which the catch
                        // below stores on the runner's future.
                        if (info == null) {
                            throw new IllegalStateException("Worker was marked important (" + ((ForegroundRunner) target).workSpec.workerClassName + ") but did not provide ForegroundInfo");
                        }
                        Logger.get().debug(ForegroundRunner.TAG, "Updating notification for " + ((ForegroundRunner) target).workSpec.workerClassName);
                        ForegroundRunner runner = (ForegroundRunner) target;
                        SettableFuture future = runner.future;
                        ForegroundUpdater updater = runner.updater;
                        Context runnerContext = runner.context;
                        UUID workId = runner.params.parameters.id;
                        ForegroundUpdaterImpl updaterImpl = (ForegroundUpdaterImpl) updater;
                        // The new future goes both to the notification task run on the updater's
                        // executor and, as its value, to the runner's future; set is called right
                        // after execute, without waiting for the task.
                        SettableFuture futureSetForeground = new SettableFuture();
                        UpdateNotificationTask task = new UpdateNotificationTask(updaterImpl, futureSetForeground, workId, info, runnerContext, 1);
                        updaterImpl.taskExecutor.execute(task);
                        future.set(futureSetForeground);
                        break;
                    } catch (Throwable e5) {
                        ((ForegroundRunner) target).future.setException(e5);
                        break;
                    }
                }
                break;
            case 14:
                // Lowers this thread to priority 10 (larger values mean lower priority on Android)
                // before running the payload on the same thread; the priority is not restored
                // afterwards.
                Process.setThreadPriority(10);
                ((Runnable) payload).run();
                break;
            case 15:
                try {
                    // Failures from setThreadPriority, such as an out-of-range value, are ignored
                    // and the payload still runs at the current priority.
                    Process.setThreadPriority(((ThreadConfig) target).priority);
                } catch (Throwable e6) {
                }
                ((Runnable) payload).run();
                break;
            case 16:
                String data = (String) payload;
                ((ClipboardHolder) target).clipboardManager.setPrimaryClip(ClipData.newPlainText("UA Channel ID", data));
                UALog.d("Channel ID copied to clipboard");
                break;
            case 17:
                ((ChannelIdSetter) target).setChannelId((String) payload);
                break;
            case 18:
                Analytics analytics = (Analytics) target;
                EventManager eventManager = analytics.eventManager;
                EventData event = (EventData) payload;
                String session = analytics.sessionId;
                eventManager.getClass();
                Event data2;
                try {
                    // An event that fails JSON conversion is logged and dropped: nothing is
                    // inserted and no upload is scheduled.
                    data2 = Event.create(event, session);
                } catch (JsonException e7) {
                    UALog.e(e7, "Analytics - Invalid event: %s", event);
                    break;
                }
                // Insert and trim share the event manager's lock so the size limit is applied
                // right after this insert; the default limit is 5242880 (5 × 1024 × 1024).
                synchronized (eventManager.lock) {
                    ((EventDao) eventManager.dao).insert(data2);
                    int maxTotalDbSize = ((PreferenceStore) eventManager.preferences).getInt("com.urbanairship.analytics.MAX_TOTAL_DB_SIZE", 5242880);
                    EventDao eventDao = (EventDao) eventManager.dao;
                    ((RoomDatabase) eventDao.database).beginTransaction();
                    try {
                        EventDao.trimToSize(eventDao, maxTotalDbSize);
                        ((RoomDatabase) eventDao.database).setTransactionSuccessful();
                    } finally {
                        ((RoomDatabase) eventDao.database).endTransaction();
                    }
                }
                // Delay is the time left until LAST_SEND plus MIN_BATCH_INTERVAL (default 60000
                // ms), floored at 0 and then at 10000 ms. Example: a last send 20000 ms ago gives
                // 60000 − 20000 = 40000 ms; one 70000 ms ago gives −10000, then 0, then 10000 ms;
                // with no stored LAST_SEND the difference is negative, so 10000 ms.
                long delay = Math.max(Math.max((((PreferenceStore) eventManager.preferences).getLong("com.urbanairship.analytics.LAST_SEND", 0L) + ((PreferenceStore) eventManager.preferences).getInt("com.urbanairship.analytics.MIN_BATCH_INTERVAL", 60000)) - System.currentTimeMillis(), 0), 10000);
                eventManager.scheduleUpload(delay, TimeUnit.MILLISECONDS);
                break;
            case 19:
                ((FlowManager) payload).process(((FlowHolder) target).request);
                break;
            case 20:
                FlowSink sink = ((FlowHolder) target).sink;
                String msg = (String) payload;
                ((FlowSink) sink.delegate).handle(msg);
                break;
            case 21:
                ((JobResult) payload).complete(true);
                break;
            case 22:
                ((CountDownLatch) payload).countDown();
                break;
            case 23:
                // Tags network traffic from this thread for TrafficStats; the tag is set even when
                // there is no runnable to run.
                TrafficStats.setThreadStatsTag(11797);
                if (payload != null) {
                    ((Runnable) payload).run();
                    break;
                }
                break;
            case 24:
                try {
                    ((Runnable) payload).run();
                    return;
                } finally {
                    ((ExecutorProvider) target).release();
                }
            case 25:
                String advertId = null;
                Context context = (Context) payload;
                // Device identifiers are used unless the stored flag is false; a missing
                // preference counts as enabled.
                boolean advertEnabled = context.getSharedPreferences("DotmetricsPrefs", 0).getBoolean("USE_DEVICE_IDENTIFIERS", true);
                if (advertEnabled) {
                    try {
                        // All calls go through reflection; any Exception, including a missing
                        // method or a failure to get the info, leaves advertId null.
                        Object adInfo = AdvertisingIdClient.class.getMethod("getAdvertisingIdInfo", Context.class).invoke(null, context);
                        Method methodGetId = AdvertisingIdClient.Info.class.getDeclaredMethod("getId", new Class[0]);
                        Boolean limitAdTracking = (Boolean) AdvertisingIdClient.Info.class.getDeclaredMethod("isLimitAdTrackingEnabled", new Class[0]).invoke(adInfo, new Object[0]);
                        // The id is kept only when the limit flag is explicitly false; true or
                        // null keeps advertId null.
                        if (limitAdTracking != null && !limitAdTracking.booleanValue()) {
                            advertId = String.valueOf(methodGetId.invoke(adInfo, new Object[0]));
                        }
                    } catch (Exception e8) {
                    }
                }
                // Written on every run, so a disabled flag, limited tracking or a failure clears
                // any earlier id.
                MetricsState.deviceId = advertId;
                break;
            case 27:
                MetricsStore metricsStore = (MetricsStore) target;
                String hashValue = (String) payload;
                // Without a session key nothing is queried or inserted.
                Long sessionKey = MetricsStore.findSessionKey(metricsStore.database);
                if (sessionKey != null) {
                    Cursor cursor = null;
                    boolean isEventNew = true;
                    try {
                        // Selection arguments are event type 1 and the session key; only the first
                        // row in EVENT_ORDER is compared, so an equal name further down does not
                        // block the insert.
                        cursor = metricsStore.database.query("event_history", MetricsStore.EVENT_COLUMNS, MetricsStore.EVENT_SELECTION, new String[]{Integer.toString(1), sessionKey.toString()}, MetricsStore.EVENT_ORDER);
                        if (cursor.moveToFirst()) {
                            if (hashValue.equals(cursor.getString(cursor.getColumnIndexOrThrow("name")))) {
                                isEventNew = false;
                            }
                        }
                    } catch (Throwable th) {
                        // The cursor is closed before rethrowing; on the normal path it is closed
                        // after the try.
                        if (cursor != null) {
                            cursor.close();
                        }
                        throw th;
                    }
                    cursor.close();
                    // New rows get type 1, the session key and a null processed_in_blob, and
                    // listeners are notified only when a row was inserted.
                    if (isEventNew) {
                        ContentValues eventValues = new ContentValues();
                        eventValues.put("name", hashValue);
                        eventValues.put("type", 1);
                        eventValues.put("session_key_ref", sessionKey);
                        eventValues.putNull("processed_in_blob");
                        metricsStore.database.insert("event_history", eventValues);
                        metricsStore.notifyChanged();
                        break;
                    }
                }
                break;
            case 28:
                MetricsStore store = (MetricsStore) target;
                Runnable uploadCallback = (Runnable) payload;
                NetworkInfo activeNetwork = ((ConnectivityManager) store.context.getSystemService("connectivity")).getActiveNetworkInfo();
                // Nothing happens without a connected active network or when metrics are disabled
                // for this key; the callback is then not run either.
                if (activeNetwork != null && activeNetwork.isConnected() && !MetricsStore.isDisabled(store.context, store.database, store.key)) {
                    // When uploadStatus already holds true for the key, message 2 is sent;
                    // otherwise the tables are set up first and message 1 is sent.
                    if ((Boolean) MetricsState.uploadStatus.get(store.key)) {
                        Handler handler = store.handler;
                        handler.sendMessage(handler.obtainMessage(2, uploadCallback));
                    } else {
                        try {
                            MetricsStore.initTables(store.database);
                            MetricsState.uploadStatus.put(store.key, true);
                            Handler handler = store.handler;
                            handler.sendMessage(handler.obtainMessage(1, uploadCallback));
                        } catch (Exception e9) {
                            // If table setup fails the key is marked false and the callback, when
                            // given, runs on a new thread instead of through the handler.
                            MetricsState.uploadStatus.put(store.key, false);
                            if (uploadCallback != null) {
                                new Thread(uploadCallback, "upload_callback").start();
                            }
                        }
                    }
                }
                break;
            default:
                // Any type without its own case lands here, including 26, and is treated as a
                // media upload record.
                MetricsStore store2 = (MetricsStore) target;
                if (!MetricsStore.isDisabled(store2.context, store2.database, store2.key)) {
                    Long blobKey = MetricsStore.createBlobKey(store2.database);
                    ContentValues values = new ContentValues();
                    values.put("upload_blobs_key_ref", blobKey);
                    Map<String, String> dataMap = (Map) payload;
                    values.put("upload_media_name", dataMap.get("upload_media_name"));
                    // Duration, time and buffering are parsed with Long.valueOf before the try, so
                    // a missing or non-numeric value throws NumberFormatException out of run and
                    // no row is written; the other fields are stored as strings, null for absent
                    // keys.
                    values.put("upload_media_duration", Long.valueOf(dataMap.get("upload_media_duration")));
                    values.put("upload_media_player_name", dataMap.get("upload_media_player_name"));
                    values.put("upload_media_player_id", dataMap.get("upload_media_player_id"));
                    values.put("upload_media_category", dataMap.get("upload_media_category"));
                    values.put("upload_media_type", dataMap.get("upload_media_type"));
                    values.put("upload_media_format", dataMap.get("upload_media_format"));
                    values.put("upload_media_segments", dataMap.get("upload_media_segments"));
                    values.put("upload_media_time", Long.valueOf(dataMap.get("upload_media_time")));
                    values.put("upload_media_buffering", Long.valueOf(dataMap.get("upload_media_buffering")));
                    try {
                        store2.database.insert("upload_media", values);
                    } catch (Exception e10) {
                        e10.printStackTrace();
                    }
                }
                break;
        }
    }
}
