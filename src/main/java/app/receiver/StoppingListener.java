/*
 * A single Runnable that runs one of many deferred steps, chosen by the kind code fixed at
 * construction, each of which casts target to the type that step expects. The steps include
 * rebuilding a panel menu, replaying a pointer event, and driving auto-scroll and drag-scroll
 * frames. Others settle drawers, sheets and pagers, deliver load results to listeners, drain
 * queues, detach image spans, write metadata and delete upload records. Kinds 5 and 10 repost a
 * runnable on the next animation frame, so one instance acts as a repeating frame callback until
 * its stop test passes. The kind and the target's type must be paired correctly, or run() fails
 * with ClassCastException.
 */
package app.receiver;

import android.database.Cursor;
import android.database.sqlite.SQLiteException;
import android.graphics.Point;
import android.os.SystemClock;
import android.util.Log;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.animation.AnimationUtils;

import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;
import androidx.work.Worker;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.urbanairship.UALog;
import com.urbanairship.iam.html.HtmlActivity;

import actions.DeferredAction;
import analytics.EventManager;
import animation.LoadResult;
import animation.LoadTask;
import animation.ResultListener;
import app.config.DispatchingHandler;
import app.drawable.SwitchingDrawable;
import app.imagespan.InlineImageSpan;
import app.task.DataHolder;
import app.task.SmpPlayer;
import autoscroll.AutoScroller;
import autoscroll.ListScrollHelper;
import autoscroll.ScrollRamp;
import checks.GuardedAction;
import common.TextJoiner;
import constraints.db.ConstraintDao;
import constraints.db.OccurrenceEntity;
import dragging.DragHelper;
import drawer.DrawerDragCallback;
import drawer.DrawerParams;
import eventstore.EventDao;
import eventstore.EventStore;
import holders.ItemRef;
import images.ImageRef;
import jobs.PendingJob;
import json.JsonParser;
import listdrag.DragScroller;
import listdrag.HapticHolder;
import logging.ConsoleLogger;
import logging.Logs;
import media2.FlowHolder;
import media2.SinkMonitor;
import menu.PanelMenu;
import metadata.ModelInfo;
import queue.QueueWorker;
import queue.QueuedItem;
import requests.ImageRequest;
import results.WorkOutcome;
import sheets.SheetSettler;
import spans.SpanEntry;
import spans.SpanRegistry;
import state.StateNotifier;
import thumbnail.UiUtils;
import timing.Ticker;
import ui.RootView;
import uploads.UploadCleanup;
import uploads.UploadDatabase;
import uploads.UploadEvents;
import viewcompat.AnimationPoster;
import viewcompat.KeyEventDispatch;
import views.Refreshable;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.WeakHashMap;

public final class StoppingListener implements Runnable {
    /**
     * Selects the branch in run(); values 0 through 28 have their own cases, and any other value
     * runs the upload cleanup in the default branch.
     */
    public final int kind;
    /**
     * The object the chosen branch casts and acts on; if its runtime type does not match that
     * branch, run() throws ClassCastException.
     */
    public final Object target;

    /**
     * Note the parameter order: target first, then kind, the reverse of the field order.
     */
    public StoppingListener(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        PanelMenu panelMenu;
        int kind = this.kind;
        Object subject = this.target;
        // Starts true and is cleared in case 4 when the event's tool is not a mouse; no other case
        // reads it.
        boolean fromMouse = true;
        switch (kind) {
            case 0:
                // Rebuild the panel menu while item change events are held back.
                BeatTask beatTask = (BeatTask) subject;
                Window.Callback callback = beatTask.windowCallback;
                // Whether or not obtainMenu() returns a PanelMenu, the menu is still cleared and
                // refilled; the type check below only decides whether updates are suspended.
                Menu menu = beatTask.obtainMenu();
                if (menu instanceof PanelMenu) {
                    panelMenu = (PanelMenu) menu;
                } else {
                    panelMenu = null;
                }
                if (panelMenu != null) {
                    // Suspending before clear() and refill batches the changes, and the finally
                    // block resumes updates even when a callback throws.
                    panelMenu.suspendItemUpdates();
                }
                try {
                    menu.clear();
                    // Short-circuit means onPreparePanel runs only if onCreatePanelMenu returned
                    // true; if either declines, the partly filled menu is cleared again so no
                    // stale items stay.
                    if (!callback.onCreatePanelMenu(0, menu) || !callback.onPreparePanel(0, (View) null, menu)) {
                        menu.clear();
                        return;
                    }
                    return;
                } finally {
                    if (panelMenu != null) {
                        panelMenu.resumeItemUpdates();
                    }
                }
            case 1:
                SwitchingDrawable drawable = (SwitchingDrawable) subject;
                drawable.animate(true);
                drawable.invalidateSelf();
                return;
            case 2:
                SmpPlayer smpPlayer = (SmpPlayer) subject;
                smpPlayer.pendingAction = null;
                smpPlayer.drawableStateChanged();
                return;
            case 3:
                ((Toolbar) subject).w();
                return;
            case 4:
                // Replay the last event as a move, unless the pointer was lifted (or, for a mouse, has left).
                RootView rootView = (RootView) subject;
                // Removing pending posts of this runnable first keeps a second queued copy from
                // replaying the same event again.
                rootView.removeCallbacks(this);
                MotionEvent motionEvent = rootView.lastMotionEvent;
                if (motionEvent != null) {
                    // Tool type 3 is MotionEvent.TOOL_TYPE_MOUSE; any other tool clears fromMouse.
                    if (motionEvent.getToolType(0) != 3) {
                        fromMouse = false;
                    }
                    int actionMasked = motionEvent.getActionMasked();
                    if (fromMouse) {
                        // Action 1 is ACTION_UP and 10 is ACTION_HOVER_EXIT; a mouse stops the
                        // replay on either, other tools only on ACTION_UP.
                        if (actionMasked == 10 || actionMasked == 1) {
                            return;
                        }
                    } else if (actionMasked == 1) {
                        return;
                    }
                    // Hover enter (9) or hover move (7) is replayed as hover move (7); anything
                    // else, such as down or move, is replayed as ACTION_MOVE (2).
                    if (actionMasked == 7 || actionMasked == 9) {
                        actionMasked = 7;
                    } else {
                        actionMasked = 2;
                    }
                    // The replayed event carries the stored lastEventTime rather than the current
                    // clock.
                    rootView.sendSimulatedEvent(motionEvent, actionMasked, rootView.lastEventTime, false);
                    return;
                }
                return;
            case 5:
                AutoScroller autoScroller = (AutoScroller) subject;
                // Once animating is false this branch does nothing and does not repost, which ends
                // the frame loop.
                if (autoScroller.animating) {
                    boolean expired = true;
                    // A reset restarts the ramp at the current time; stopTime -1 keeps the expiry
                    // test below from firing until a real stop time is set.
                    if (autoScroller.needsReset) {
                        autoScroller.needsReset = false;
                        ScrollRamp ramp = autoScroller.ramp;
                        // getClass() throws NullPointerException if ramp is null, before any of
                        // its fields are written.
                        ramp.getClass();
                        long startTime = AnimationUtils.currentAnimationTimeMillis();
                        ramp.startTime = startTime;
                        ramp.stopTime = -1;
                        ramp.deltaTime = startTime;
                        ramp.stopValue = 0.5f;
                    }
                    ScrollRamp activeRamp = autoScroller.ramp;
                    long stopTime = activeRamp.stopTime;
                    // Expired only when a positive stop time exists and now is past stopTime plus
                    // rampDownDuration; e.g. stopTime 1000 and ramp-down 500 keep it running
                    // through 1500.
                    if (stopTime <= 0 || AnimationUtils.currentAnimationTimeMillis() <= stopTime + ((long) activeRamp.rampDownDuration)) {
                        expired = false;
                    }
                    // Stopping here leaves animating false, so any later run returns at once.
                    if (expired || !autoScroller.shouldAnimate()) {
                        autoScroller.animating = false;
                        return;
                    }
                    // A synthetic ACTION_CANCEL (3) at (0,0) is sent once so the target view drops
                    // its own touch handling before scrolling starts; the event is recycled right
                    // after.
                    if (autoScroller.needsCancel) {
                        autoScroller.needsCancel = false;
                        long uptimeMillis = SystemClock.uptimeMillis();
                        MotionEvent cancelEvent = MotionEvent.obtain(uptimeMillis, uptimeMillis, 3, 0.0f, 0.0f, 0);
                        autoScroller.targetView.onTouchEvent(cancelEvent);
                        cancelEvent.recycle();
                    }
                    long lastTime = activeRamp.deltaTime;
                    // A zero deltaTime means the ramp has no start time, which is reported as an
                    // exception instead of scrolling by a bogus delta.
                    if (lastTime != 0) {
                        long now = AnimationUtils.currentAnimationTimeMillis();
                        float value = activeRamp.valueAt(now);
                        long elapsed = now - lastTime;
                        activeRamp.deltaTime = now;
                        float elapsedFloat = (float) elapsed;
                        // 4v - 4v² is 0 at v=0 and v=1 and peaks at 1 when v=0.5; e.g. v=0.5, 16
                        // ms elapsed and velocity 2 give 1*16*2 = 32 pixels, truncated to int.
                        int delta = (int) (((value * 4.0f) - (4.0f * value * value)) * elapsedFloat * activeRamp.velocity);
                        ListScrollHelper.scrollListBy(autoScroller.listTarget, delta);
                        View view = autoScroller.targetView;
                        WeakHashMap viewMap = KeyEventDispatch.viewMap;
                        // Reposting this runnable on the next animation frame keeps scrolling
                        // until one of the stop tests above returns.
                        AnimationPoster.postOnAnimation(view, this);
                        return;
                    }
                    throw new RuntimeException("Cannot compute scroll delta before calling start()");
                }
                return;
            case 6:
                ((DragHelper) subject).setDragState(0);
                return;
            case 7:
                DrawerDragCallback dragCallback = (DrawerDragCallback) subject;
                // The drag helper's edge size sets how many pixels of the drawer show while
                // peeking.
                int edgeSize = dragCallback.dragHelper.edgeSize;
                // Gravity 3 is Gravity.LEFT and 5 is Gravity.RIGHT.
                boolean leftEdge = dragCallback.gravity == 3;
                DrawerLayout drawerLayout = dragCallback.drawerLayout;
                View drawerView;
                int peekLeft;
                if (leftEdge) {
                    drawerView = drawerLayout.d(3);
                    // A hidden left drawer sits at -width, so adding edgeSize shows that many
                    // pixels; e.g. width 300 and edge 20 give -280. A missing drawer yields
                    // edgeSize, but the null test below skips it.
                    peekLeft = (drawerView != null ? -drawerView.getWidth() : 0) + edgeSize;
                } else {
                    drawerView = drawerLayout.d(5);
                    // For the right side, the drawer's left edge goes edgeSize pixels in from the
                    // layout's right edge; e.g. width 1080 and edge 20 give 1060.
                    peekLeft = drawerLayout.getWidth() - edgeSize;
                }
                // Slide the drawer out far enough to peek, unless it is already past that point or locked.
                if (drawerView != null
                        && ((leftEdge && drawerView.getLeft() < peekLeft) || (!leftEdge && drawerView.getLeft() > peekLeft))
                        && drawerLayout.g(drawerView) == 0) {
                    DrawerParams drawerParams = (DrawerParams) drawerView.getLayoutParams();
                    // Passing getTop() keeps the slide horizontal only.
                    dragCallback.dragHelper.smoothSlideViewTo(drawerView, peekLeft, drawerView.getTop());
                    drawerParams.isPeeking = true;
                    drawerLayout.invalidate();
                    int otherGravity = dragCallback.gravity == 3 ? 5 : 3;
                    DrawerLayout ownerLayout = dragCallback.drawerLayout;
                    View otherDrawer = ownerLayout.d(otherGravity);
                    if (otherDrawer != null) {
                        ownerLayout.b(otherDrawer);
                    }
                    // While K is false, every child gets a synthetic ACTION_CANCEL and K is then
                    // set true, so a repeat run skips this pass.
                    if (!drawerLayout.K) {
                        long cancelTime = SystemClock.uptimeMillis();
                        MotionEvent childCancel = MotionEvent.obtain(cancelTime, cancelTime, 3, 0.0f, 0.0f, 0);
                        int childCount = drawerLayout.getChildCount();
                        for (int childIndex = 0; childIndex < childCount; childIndex++) {
                            drawerLayout.getChildAt(childIndex).dispatchTouchEvent(childCancel);
                        }
                        childCancel.recycle();
                        drawerLayout.K = true;
                    }
                }
                return;
            case 8:
                TextJoiner.requireValue(subject);
                SystemClock.uptimeMillis();
                throw null;
            case 9:
                ((HapticHolder) subject).view.performHapticFeedback(0);
                return;
            case 10:
                // Scroll faster the deeper the pointer is inside the edge zone, then repeat on the next frame.
                DragScroller dragScroller = (DragScroller) subject;
                RecyclerView recyclerView = dragScroller.list.recyclerView;
                float height = (float) recyclerView.getHeight();
                float edgeFraction = dragScroller.edgeFraction;
                // Each edge zone is this tall; e.g. fraction 0.1 of a 1000 px list gives 100.
                int edgeHeight = (int) (edgeFraction * height);
                int pointerY = dragScroller.currentPoint.y;
                int overscroll = 0;
                // Inside the top zone overscroll is negative (y 30 gives 30-100 = -70); inside the
                // bottom zone it is positive (y 950 gives 950-1000+100 = 50); elsewhere it stays 0
                // and nothing is scrolled or reposted.
                if (pointerY <= edgeHeight) {
                    overscroll = pointerY - edgeHeight;
                } else if (pointerY >= recyclerView.getHeight() - edgeHeight) {
                    overscroll = dragScroller.currentPoint.y - recyclerView.getHeight() + edgeHeight;
                }
                if (overscroll != 0) {
                    RecyclerView scrollingList = dragScroller.list.recyclerView;
                    // Before scrolling has begun, the pointer must have moved at least
                    // 2*fraction²*height from its start; with 0.1 and 1000 px that is 20 px.
                    if (!dragScroller.scrolling) {
                        Point currentPoint = dragScroller.currentPoint;
                        int threshold = (int) ((edgeFraction * ((float) scrollingList.getHeight())) * 2.0f * edgeFraction);
                        if (Math.abs(dragScroller.startPoint.y - currentPoint.y) < threshold) {
                            return;
                        }
                    }
                    // Once set, later frames skip the start threshold above.
                    dragScroller.scrolling = true;
                    // edgeHeight is reused as the clamped overscroll: a negative value always
                    // replaces it, and a positive one only when not larger than the zone, so a
                    // pointer below the list counts as the full zone.
                    if (overscroll <= edgeHeight) {
                        edgeHeight = overscroll;
                    }
                    int scrollRange = (int) (edgeFraction * ((float) scrollingList.getHeight()));
                    int distance = Math.abs(edgeHeight);
                    float ratio = 1.0f;
                    // The ratio is distance over zone size, capped at 1.
                    if (distance < scrollRange) {
                        ratio = ((float) distance) / ((float) scrollRange);
                    }
                    int direction = (int) Math.signum((float) edgeHeight);
                    // Speed grows as ratio to the tenth power, up to 70 px per frame; e.g. -70 in
                    // a 100 px zone gives 0.7^10 ≈ 0.028, so the step is (int)(-70*0.028) = -1.
                    int step = (int) (((float) (direction * 70)) * ((float) Math.pow((double) ratio, 10.0d)));
                    // When the step truncates to 0, the sign (±1) is kept as the step, so the list
                    // still moves one pixel per frame.
                    if (step != 0) {
                        direction = step;
                    }
                    scrollingList.scrollBy(0, direction);
                    StoppingListener scrollRunnable = dragScroller.scrollRunnable;
                    RecyclerView postingList = dragScroller.list.recyclerView;
                    // Removing before posting keeps at most one pending copy of the scroll
                    // runnable on the list.
                    postingList.removeCallbacks(scrollRunnable);
                    WeakHashMap animatorMap = KeyEventDispatch.viewMap;
                    AnimationPoster.postOnAnimation(postingList, scrollRunnable);
                    return;
                }
                return;
            case 11:
                ViewPager viewPager = (ViewPager) subject;
                viewPager.setScrollState(0);
                viewPager.populate();
                return;
            case 12:
                try {
                    // Any Throwable from this block, including one thrown by v.j, is routed to v.k
                    // instead of leaving run().
                    WorkOutcome outcome = ((Worker) subject).g();
                    ((Worker) subject).v.j(outcome);
                    return;
                } catch (Throwable failure) {
                    ((Worker) subject).v.k(failure);
                    return;
                }
            case 13:
                // With no result yet, neither listener list is called.
                if (((LoadTask) subject).result != null) {
                    LoadResult loadResult = ((LoadTask) subject).result;
                    Object loadedValue = loadResult.value;
                    // A non-null value counts as success; otherwise the result's error goes to the
                    // failure listeners.
                    if (loadedValue != null) {
                        LoadTask successTask = (LoadTask) subject;
                        synchronized (successTask) {
                            // Listeners are copied under the task's lock, so a listener that adds
                            // or removes listeners during the call does not break the iteration.
                            Iterator successIterator = new ArrayList(successTask.successListeners).iterator();
                            while (successIterator.hasNext()) {
                                ((ResultListener) successIterator.next()).onResult(loadedValue);
                            }
                        }
                    } else {
                        LoadTask failureTask = (LoadTask) subject;
                        Throwable loadError = loadResult.error;
                        synchronized (failureTask) {
                            ArrayList failureListeners = new ArrayList(failureTask.failureListeners);
                            // With no failure listener, the error is logged as a warning instead
                            // of being dropped.
                            if (failureListeners.isEmpty()) {
                                Logs.instance.getClass();
                                HashSet loggedMessages = ConsoleLogger.loggedMessages;
                                // The warning is logged only once.
                                if (!loggedMessages.contains("Lottie encountered an error but no failure listener was added:")) {
                                    Log.w("LOTTIE", "Lottie encountered an error but no failure listener was added:", loadError);
                                    loggedMessages.add("Lottie encountered an error but no failure listener was added:");
                                }
                            } else {
                                Iterator failureIterator = failureListeners.iterator();
                                while (failureIterator.hasNext()) {
                                    ((ResultListener) failureIterator.next()).onResult(loadError);
                                }
                            }
                        }
                    }
                }
                return;
            case 14:
                PendingJob pendingJob = (PendingJob) subject;
                pendingJob.callback.handle(pendingJob);
                return;
            case 15:
                // Processes queued items forever; an interrupt only restores the thread's flag.
                QueueWorker queueWorker = (QueueWorker) subject;
                queueWorker.getClass();
                while (true) {
                    try {
                        // Each item is taken from pending in turn; an exception other than
                        // InterruptedException leaves the loop and ends run().
                        queueWorker.process((QueuedItem) queueWorker.pending.remove());
                    } catch (InterruptedException interrupted) {
                        Thread.currentThread().interrupt();
                    }
                }
            case 16:
                // The thread check runs before any entry is touched.
                SpanRegistry.verifyThread();
                SpanRegistry spanRegistry = (SpanRegistry) subject;
                Iterator spanIterator = spanRegistry.entries.iterator();
                while (spanIterator.hasNext()) {
                    // Every entry is cast to InlineImageSpan, so any other SpanEntry type here
                    // throws ClassCastException.
                    InlineImageSpan inlineImageSpan = (InlineImageSpan) ((SpanEntry) spanIterator.next());
                    // Each span is detached, its in-flight request cancelled and its previous
                    // image released; the fields are nulled so a later pass cannot cancel or
                    // release them twice.
                    inlineImageSpan.imageReady = false;
                    inlineImageSpan.attached = false;
                    inlineImageSpan.hostView = null;
                    ImageRequest pendingRequest = inlineImageSpan.pendingRequest;
                    if (pendingRequest != null) {
                        pendingRequest.cancel();
                        inlineImageSpan.pendingRequest = null;
                    }
                    inlineImageSpan.currentDrawable = null;
                    ImageRef previousImage = inlineImageSpan.previousImage;
                    if (previousImage != null) {
                        ImageRef.release(previousImage);
                        inlineImageSpan.previousImage = null;
                    }
                }
                // Entries are cleared after the loop, not during it, since removing while
                // iterating this way would break the iterator.
                spanRegistry.entries.clear();
                return;
            case 17:
                try {
                    ((Runnable) subject).run();
                    return;
                } catch (Exception exception) {
                    UiUtils.logErrorWithException("Executor", "Background execution failure.", exception);
                    return;
                }
            case 18:
                ((DeferredAction) subject).execute();
                return;
            case 19:
                SheetSettler sheetSettler = (SheetSettler) subject;
                // posted is cleared on entry, marking that this posted run has happened.
                sheetSettler.posted = false;
                DragHelper sheetDragHelper = ((BottomSheetBehavior) sheetSettler.behavior).M;
                // While the drag helper still reports settling, settle() runs again with the same
                // target state; once it is done, a behavior whose L is 2 is passed targetState
                // through D().
                if (sheetDragHelper == null || !sheetDragHelper.continueSettling()) {
                    BottomSheetBehavior behavior = (BottomSheetBehavior) sheetSettler.behavior;
                    if (behavior.L == 2) {
                        behavior.D(sheetSettler.targetState);
                        return;
                    }
                    return;
                }
                sheetSettler.settle(sheetSettler.targetState);
                return;
            case 20:
                UALog.i("Deleting all analytic events.");
                EventStore eventStore = ((EventManager) subject).store;
                // Deletion runs under the store's lock, so it cannot interleave with other code
                // that holds the same lock.
                synchronized (eventStore.lock) {
                    ((EventDao) eventStore.dao).deleteAll();
                }
                return;
            case 21:
                Ticker ticker = (Ticker) subject;
                // cancel() followed by start() restarts an active ticker; an inactive one is left
                // alone.
                if (ticker.active) {
                    ticker.cancel();
                    ticker.start();
                    return;
                }
                return;
            case 22:
                StateNotifier stateNotifier = (StateNotifier) subject;
                // pending is cleared before the listener runs, so code inside the listener already
                // sees it false.
                stateNotifier.pending = false;
                stateNotifier.listener.onStateChanged(stateNotifier.state);
                return;
            case 23:
                DataHolder dataHolder = (DataHolder) subject;
                // Pending occurrences are moved here under the lock on third, so the lock is not
                // held during the inserts and new items can be queued meanwhile.
                ArrayList pendingOccurrences = new ArrayList();
                synchronized (dataHolder.third) {
                    pendingOccurrences.addAll((List) dataHolder.second);
                    ((List) dataHolder.second).clear();
                }
                Iterator occurrenceIterator = pendingOccurrences.iterator();
                while (occurrenceIterator.hasNext()) {
                    try {
                        ((ConstraintDao) dataHolder.fourth).insertOccurrence((OccurrenceEntity) occurrenceIterator.next());
                    } catch (SQLiteException sqlException) {
                        UALog.v((Throwable) sqlException);
                    }
                }
                return;
            case 24:
                SinkMonitor sinkMonitor = (SinkMonitor) subject;
                DispatchingHandler dispatchingHandler = sinkMonitor.handler;
                // A present sink ends this step early, with busy unchanged.
                if (sinkMonitor.sink != null) {
                    return;
                }
                // Without a sink, busy is cleared and, if a handler exists, the source of its
                // target's pipeline is refreshed.
                sinkMonitor.busy = false;
                if (dispatchingHandler != null) {
                    ((FlowHolder) dispatchingHandler.target).pipeline.source.refresh();
                    return;
                }
                return;
            case 25:
                ModelInfo modelInfo = (ModelInfo) subject;
                File metadataFile = modelInfo.metadataFile;
                JsonParser metadataJson = JsonParser.wrap(modelInfo.values);
                modelInfo.prepare();
                FileOutputStream fileOutputStream = null;
                try {
                    fileOutputStream = new FileOutputStream(metadataFile);
                    // getBytes() encodes with the platform default charset.
                    fileOutputStream.write(metadataJson.toString().getBytes());
                    fileOutputStream.close();
                } catch (Exception writeError) {
                    // Write failures are logged, not rethrown.
                    UALog.e(writeError, "Failed to write metadata.");
                } finally {
                    // The stream is closed again here, which covers the path where write throws
                    // before the explicit close().
                    ModelInfo.closeQuietly(fileOutputStream);
                }
                return;
            case 26:
                ((HtmlActivity) subject).j(0L);
                return;
            case 27:
                ((Refreshable) ((ItemRef) subject).target).refresh();
                return;
            case 28:
                GuardedAction guardedAction = (GuardedAction) subject;
                // The action runs only if the guard is not cancelled at the moment this runnable
                // executes.
                if (!guardedAction.guard.isCancelled()) {
                    guardedAction.action.execute();
                    return;
                }
                return;
            // Any kind outside 0 to 28 lands here.
            default:
                // Removes uploaded blob records with their attributes, flagged events, histories and sessions.
                UploadDatabase database = ((UploadCleanup) subject).database;
                // A list keeps duplicates, so a session referenced by several rows is deleted once
                // per row.
                LinkedList sessionIds = new LinkedList();
                // The set collapses blob ids shared by several rows, so each upload_blobs row is
                // deleted only once.
                HashSet blobIds = new HashSet();
                Cursor cursor = null;
                try {
                    // Every row of upload_blob_events is read, with no filter.
                    cursor = database.query("upload_blob_events", new String[]{"_id", "events_key_ref", "upload_blobs_shold_be_deleted", "upload_blobs_key_ref"}, (String) null, (String[]) null, (String) null);
                    int blobKeyColumn = cursor.getColumnIndexOrThrow("upload_blobs_key_ref");
                    int idColumn = cursor.getColumnIndexOrThrow("_id");
                    int eventKeyColumn = cursor.getColumnIndexOrThrow("events_key_ref");
                    int shouldDeleteColumn = cursor.getColumnIndexOrThrow("upload_blobs_shold_be_deleted");
                    while (cursor.moveToNext()) {
                        long blobKey = cursor.getLong(blobKeyColumn);
                        long rowId = cursor.getLong(idColumn);
                        long eventKey = cursor.getLong(eventKeyColumn);
                        boolean deleteEvent = cursor.getInt(shouldDeleteColumn) != 0;
                        database.delete("upload_blob_events", String.format("%s = ?", new Object[]{"_id"}), new String[]{Long.toString(rowId)});
                        blobIds.add(Long.valueOf(blobKey));
                        // The event's attributes are deleted for every row, whether or not the
                        // event itself is flagged.
                        database.delete("attributes", String.format("%s = ?", new Object[]{"events_key_ref"}), new String[]{Long.toString(eventKey)});
                        Cursor eventCursor = null;
                        try {
                            // The lookup also requires event_name to equal UploadEvents.eventName,
                            // so events with other names are not found and their history and
                            // session stay.
                            eventCursor = database.query("events", new String[]{"session_key_ref"}, String.format("%s = ? AND %s = ?", new Object[]{"_id", "event_name"}), new String[]{Long.toString(eventKey), UploadEvents.eventName}, (String) null);
                            // History and session removal need both a matching event and the
                            // delete flag.
                            if (eventCursor.moveToFirst() && deleteEvent) {
                                long sessionKey = eventCursor.getLong(eventCursor.getColumnIndexOrThrow("session_key_ref"));
                                database.delete("event_history", String.format("%s = ?", new Object[]{"session_key_ref"}), new String[]{Long.toString(sessionKey)});
                                sessionIds.add(Long.valueOf(eventCursor.getLong(eventCursor.getColumnIndexOrThrow("session_key_ref"))));
                            }
                            if (eventCursor != null) {
                                eventCursor.close();
                            }
                            // The events row is deleted whenever the flag is set, even when the
                            // name filter found no match.
                            if (deleteEvent) {
                                database.delete("events", String.format("%s = ?", new Object[]{"_id"}), new String[]{Long.toString(eventKey)});
                            }
                        } catch (Throwable eventFailure) {
                            if (eventCursor != null) {
                                eventCursor.close();
                            }
                            // On failure the inner cursor is closed and the error rethrown; the
                            // outer catch then closes the main cursor too.
                            throw eventFailure;
                        }
                    }
                    // Blobs and sessions are deleted only after every link row is processed, so
                    // shared blob ids have all been collected.
                    cursor.close();
                    Iterator blobIterator = blobIds.iterator();
                    while (blobIterator.hasNext()) {
                        Long blobId = (Long) blobIterator.next();
                        database.delete("upload_blobs", String.format("%s = ?", new Object[]{"_id"}), new String[]{Long.toString(blobId.longValue())});
                    }
                    // upload_media is emptied entirely, whatever blobs were found, even none.
                    database.delete("upload_media", (String) null, (String[]) null);
                    Iterator sessionIterator = sessionIds.iterator();
                    while (sessionIterator.hasNext()) {
                        Long sessionId = (Long) sessionIterator.next();
                        database.delete("sessions", String.format("%s = ?", new Object[]{"_id"}), new String[]{Long.toString(sessionId.longValue())});
                    }
                    return;
                } catch (Throwable cleanupFailure) {
                    if (cursor != null) {
                        cursor.close();
                    }
                    throw cleanupFailure;
                }
        }
    }
}
