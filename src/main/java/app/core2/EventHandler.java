/*
 * Packs several unrelated roles into one class: the constructor chosen sets type and decides what
 * the untyped fields value, store, listener and config hold, and each method casts those fields to
 * what its own role expects, so a method used on another role's fields fails. Role 3 relays media
 * load and DRM events from a child source, mapping period ids, window indices and times through an
 * na.j_2 before forwarding. Role 5 reads and saves notification channels, role 7 posts activity
 * events over HTTP, and role 6 turns a service response into track data and error pairs.
 */
package app.core2;

import android.app.Application;
import android.app.NotificationManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.res.XmlResourceParser;
import android.database.sqlite.SQLiteDatabase;
import android.util.Pair;
import android.util.SparseArray;

import com.urbanairship.AirshipConfigOptions;
import com.urbanairship.UALog;

import net.f0_2;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import na.d0_2;
import na.e_2;
import na.p_2;
import na.u_2;
import na.z_2;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import p9.q_2;
import p9.r_2;

import app.support.ExecutorProvider;

import uk.co.quarator.solmevan.R;
import uk.co.quarator.uas.serverModels.UASActivityEvent;

import stream.ContentCallback;

import app.network3.ContentLoader;

import request.HttpRequest;
import request.HttpRequestBuilder;

import auth.callback.ImageLoader2;

import app.storage.ExecutorSuccessCallback;

import callback.SwitchingCallback;
import callback.JsonHeaderBuilder;
import callback.MultiDataSource;
import callback.CompletionCounter;

import tasks.InlineImageConfig;

import common.JsonHolder;

import app.push.TaskRunner;

import app.util5.ErrorType;

import app.analytics4.StreamEventDetails;

import playback2.TrackInfo;

import thumbnail.UiUtils;

import text.TextJoiner;

public final class EventHandler implements e_2, r_2, ContentCallback {

    /**
     * First role-dependent slot; being final, only constructors assign it, for example the IO
     * executor in role 0 or the child id in role 3.
     */
    public final Object value;
    /**
     * Role-dependent and reassigned after construction: updateState swaps in new d0_2 dispatchers
     * and parseResponse stores the service id here.
     */
    public Object store;
    /**
     * Holds the DRM dispatcher in role 3, the Context in role 5, the base URL in role 7, and the
     * latest error Pair set by handleErrorCode or parseResponse.
     */
    public Object listener;
    /**
     * Holds the na.j_2 source in role 3, the NotificationManager in role 5, a JsonHolder in role
     * 7, and the TrackInfo array once parseResponse has run.
     */
    public Object config;
    /**
     * Role tag from 0 to 7 set by each constructor; in this class only toString reads it.
     */
    public int    type;

    /**
     * Role 0: IO gets 2 threads and lightweight background 1, while decode and background each get
     * threadCount, so 4 allows up to 2 + 4 + 4 + 1 = 11 threads.
     */
    public EventHandler(int threadCount) {
        this.type = 0;
        this.value = Executors.newFixedThreadPool(2, new ChapterType("FrescoIoBoundExecutor"));
        this.store = Executors.newFixedThreadPool(threadCount, new ChapterType("FrescoDecodeExecutor"));
        this.listener = Executors.newFixedThreadPool(threadCount, new ChapterType("FrescoBackgroundExecutor"));
        this.config = Executors.newFixedThreadPool(1, new ChapterType("FrescoLightWeightBackgroundExecutor"));
    }

    public EventHandler(Integer first, Integer second, Integer third, Integer fourth) {
        this.type = 1;
        this.value = first;
        this.store = second;
        this.listener = third;
        this.config = fourth;
    }

    public EventHandler() {
        this.type = 2;
        this.value = new s.b_2();
        this.store = new SparseArray();
        this.listener = new s.e_2();
        this.config = new s.b_2();
    }

    /**
     * Role 3: both dispatchers start at window index 0 with no period id; updateState replaces
     * them once an event names a different window or period.
     */
    public EventHandler(na.j_2 mediaSource, Object id) {
        this.type = 3;
        this.config = mediaSource;
        this.store = new d0_2((CopyOnWriteArrayList) mediaSource.c.d, 0, null, 0L);
        this.listener = new q_2(mediaSource.d.c, 0, null);
        this.value = id;
    }

    public EventHandler(String identifier, Boolean isFormSubmitted, String formType, String formResponseType) {
        this.type = 4;
        this.value = identifier;
        this.store = formResponseType;
        this.listener = formType;
        this.config = isFormSubmitted;
    }

    /**
     * Role 5: the NotificationManager is looked up once here from the application.
     */
    public EventHandler(Application application,
                        jf.h_2 dataManager,
                        ExecutorProvider executor
    ) {
        this.type = 5;
        this.listener = application;
        this.store = dataManager;
        this.value = executor;
        this.config = (NotificationManager) application.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    public EventHandler(Application application, AirshipConfigOptions options) {
        // Delegates to the role 5 constructor with a registry store on the named database file and
        // the executor from he.e_2.a().
        this(application, new jf.h_2(1, application, options.a, "ua_notification_channel_registry.db"), he.e_2.a());
    }

    public EventHandler(ContentLoader loader) {
        this.type = 6;
        this.value = loader;
        // Registers this instance on the loader so the loader's callbacks reach this object.
        loader.listener = this;
    }

    public EventHandler(ImageLoader2 client, String baseUrl, JsonHeaderBuilder headerBuilder) {
        this.type = 7;
        this.store = client;
        this.listener = baseUrl;
        this.value = headerBuilder;
        // Role 7: a fresh JsonHolder is kept in config; the post methods only null-check it.
        this.config = new JsonHolder();
    }

    // OVERRIDES //

    @Override
    public final String toString() {
        // Only role 4 gets a custom form; e.g. identifier a, submitted true, type t, response r
        // gives FormInfo{identifier='a', formResponseType='r', formType='t',
        // isFormSubmitted=true}.
        switch (this.type) {
            case 4:
                return "FormInfo{identifier='" + this.value + "', formResponseType='" + this.store + "', formType='" + this.listener + "', isFormSubmitted=" + this.config + '}';
            default:
                return super.toString();
        }
    }

    /**
     * Like each media event override here, forwards only when updateState maps the period into
     * this child and has refreshed the dispatchers; load data first gets its times mapped by
     * adjustLoadData.
     */
    @Override
    final public void C(int i, z_2 mediaPeriodId, p_2 loadEventInfo, u_2 mediaLoadData) {
        if (this.updateState(i, mediaPeriodId)) {
            ((d0_2) this.store).k(loadEventInfo, this.adjustLoadData(mediaLoadData));
        }
    }

    @Override
    final public void D(int i, z_2 mediaPeriodId, p_2 loadEventInfo, u_2 mediaLoadData, IOException error, boolean flag) {
        if (this.updateState(i, mediaPeriodId)) {
            ((d0_2) this.store).i(loadEventInfo, this.adjustLoadData(mediaLoadData), error, flag);
        }
    }

    @Override
    final public void E(int i, z_2 mediaPeriodId, p_2 loadEventInfo, u_2 mediaLoadData) {
        if (this.updateState(i, mediaPeriodId)) {
            ((d0_2) this.store).g(loadEventInfo, this.adjustLoadData(mediaLoadData));
        }
    }

    @Override
    public final void handleErrorCode(String code) {
        // The literal "timeout" becomes a TIMEOUT pair with code "0"; any other code, e.g. "404",
        // becomes (STATUS_CODE, "404"). A null code throws NullPointerException.
        if (code.equals("timeout")) {
            this.listener = new Pair(ErrorType.TIMEOUT, "0");
        } else {
            this.listener = new Pair(ErrorType.STATUS_CODE, code);
        }
    }

    @Override
    final public void m(int i, z_2 mediaPeriodId, p_2 loadEventInfo, u_2 mediaLoadData) {
        if (this.updateState(i, mediaPeriodId)) {
            ((d0_2) this.store).e(loadEventInfo, this.adjustLoadData(mediaLoadData));
        }
    }

    /**
     * DRM callbacks go to the q_2 dispatcher in listener instead of the d0_2 in store, under the
     * same updateState gate.
     */
    @Override
    final public void H(int i, z_2 mediaPeriodId) {
        if (this.updateState(i, mediaPeriodId)) {
            ((q_2) this.listener).c();
        }
    }

    @Override
    final public void k(int i, z_2 mediaPeriodId) {
        if (this.updateState(i, mediaPeriodId)) {
            ((q_2) this.listener).a();
        }
    }

    @Override
    final public void c(int i, z_2 mediaPeriodId) {
        if (this.updateState(i, mediaPeriodId)) {
            ((q_2) this.listener).f();
        }
    }

    @Override
    final public void J(int i, z_2 mediaPeriodId, u_2 mediaLoadData) {
        if (this.updateState(i, mediaPeriodId)) {
            ((d0_2) this.store).c(this.adjustLoadData(mediaLoadData));
        }
    }

    @Override
    final public void o(int i, z_2 mediaPeriodId, u_2 mediaLoadData) {
        if (this.updateState(i, mediaPeriodId)) {
            ((d0_2) this.store).l(this.adjustLoadData(mediaLoadData));
        }
    }

    @Override
    final public void K(int i, z_2 mediaPeriodId, Exception error) {
        if (this.updateState(i, mediaPeriodId)) {
            ((q_2) this.listener).e(error);
        }
    }

    @Override
    final public void e(int i, z_2 mediaPeriodId) {
        if (this.updateState(i, mediaPeriodId)) {
            ((q_2) this.listener).b();
        }
    }

    @Override
    final public void M(int i, z_2 mediaPeriodId, int number) {
        if (this.updateState(i, mediaPeriodId)) {
            ((q_2) this.listener).d(number);
        }
    }

    // METHODS //

    public static lg.e_2 saveDefaultChannel(EventHandler handler, String channelId) {
        // Looks the id up among the default channels defined in XML and saves a match; returns
        // that channel, or null when nothing matches or the XML fails to parse. The parser is
        // closed in every case.
        Context context = (Context) handler.listener;
        lg.e_2 channel = null;

        XmlResourceParser xml = context.getResources().getXml(R.xml.ua_default_channels);
        List<lg.e_2> list;
        try {
            list = lg.e_2.c(context, xml);
        } catch (Exception e) {
            UALog.e(e, "Failed to parse channels");
            // A parse failure is logged and treated as an empty list, so the loop finds nothing
            // and null is returned.
            list = Collections.emptyList();
        } finally {
            xml.close();
        }

        Iterator<lg.e_2> iter = list.iterator();
        while (true) {
            if (!iter.hasNext()) {
                break;
            }

            channel = iter.next();
            if (channelId.equals(channel.x)) {
                // The match is still returned when no database is available and nothing gets
                // saved.
                SQLiteDatabase db = ((jf.h_2) handler.store).m();
                if (db == null) {
                    UALog.e("NotificationChannelRegistryDataManager - Unable to save notification channel.");
                } else {
                    ContentValues values = new ContentValues();
                    values.put("channel_id", channel.x);
                    values.put("data", channel.a().toString());
                    // Conflict algorithm 5 is SQLiteDatabase.CONFLICT_REPLACE, so a conflicting
                    // row is replaced instead of the insert failing.
                    db.insertWithOnConflict("notification_channels", null, values, 5);
                }

                break;
            }
            // Resetting here makes a loop that ends without a match return null rather than the
            // last channel examined.
            channel = null;
        }

        return channel;
    }

    public final String buildUrl(String path) {
        // A slash is added only when the base lacks one, e.g. base "api" and path "events" give
        // "api/events"; a base already ending in "/" is joined through TextJoiner.
        return ((String) this.listener).endsWith("/")
            ? TextJoiner.join(new StringBuilder(), ((String) this.listener), path)
            : ((String) this.listener) + "/" + path;
    }

    public final u_2 adjustLoadData(u_2 mediaLoadData) {
        // Both times pass through config.s with this child's id; a new u_2 is built only when
        // either changes, otherwise the caller gets the same instance back.
        long startMs = ((na.j_2) this.config).s(mediaLoadData.f, this.value);
        long endMs = ((na.j_2) this.config).s(mediaLoadData.g, this.value);
        if (startMs != mediaLoadData.f || endMs != mediaLoadData.g) {
            return new u_2(mediaLoadData.a, mediaLoadData.b, mediaLoadData.c, mediaLoadData.d, mediaLoadData.e, startMs, endMs);
        } else {
            return mediaLoadData;
        }
    }

    public final boolean updateState(int i, z_2 mediaPeriodId) {
        // A null period id passes through as null; a non-null one that config.r cannot map into
        // this child makes the event be dropped.
        z_2 childId = null;

        if (mediaPeriodId != null) {
            if ((childId = ((na.j_2) this.config).r(this.value, mediaPeriodId)) == null) {
                return false;
            }
        }

        // The incoming window index is translated for this child before the dispatchers are
        // compared against it.
        int windowIndex = ((na.j_2) this.config).t(i, this.value);
        d0_2 dispatcher = (d0_2) this.store;
        // A dispatcher is bound to one window and period, so a new one is built on config.c.d
        // whenever either differs from the current one.
        if (dispatcher.a != windowIndex || !f0_2.a((z_2) dispatcher.c, childId)) {
            this.store = new d0_2((CopyOnWriteArrayList) ((na.j_2) this.config).c.d, windowIndex, childId, 0L);
        }

        q_2 drmDispatcher = (q_2) this.listener;
        // The DRM dispatcher follows the same rule on its own, so each is rebuilt only when its
        // own window or period is stale.
        if (drmDispatcher.a != windowIndex || !f0_2.a(drmDispatcher.b, childId)) {
            this.listener = new q_2(((na.j_2) this.config).d.c, windowIndex, childId);
        }

        return true;
    }

    /**
     * Runs a TaskRunner with code 13 on the executor and blocks on the result; on interruption the
     * interrupt flag is restored and, as with an execution failure, null is returned.
     */
    public final lg.e_2 fetchChannel(String channelId) {
        try {
            he.r_2 result = new he.r_2();
            ((Executor) this.value).execute(new TaskRunner(this, channelId, result, 13));
            return (lg.e_2) result.get();
        } catch (InterruptedException e) {
            UALog.e(e, "Failed to get notification channel.");
            Thread.currentThread().interrupt();
        } catch (ExecutionException e) {
            UALog.e(e, "Failed to get notification channel.");
        }

        return null;
    }

    public final void postEvent(UASActivityEvent event, String path, SwitchingCallback callback, HashMap headers) {
        // One POST to buildUrl(path) carrying the caller's headers, the event serialized with
        // com.google.gson.j_2, and the header builder held in value.
        HttpRequestBuilder builder = HttpRequestBuilder.create(this.buildUrl(path));
        builder.method = "POST";
        builder.headers.putAll(headers);

        JsonHolder holder = (JsonHolder) this.config;
        // getClass serves as a null check: it throws NullPointerException when config is unset.
        holder.getClass();
        builder.body = new com.google.gson.j_2().g(event);

        builder.headerBuilders.addAll(Arrays.asList((JsonHeaderBuilder) this.value));
        HttpRequest request = builder.build();

        ((ImageLoader2) this.store).load(request, new ExecutorSuccessCallback(this, callback), new MultiDataSource(this, callback, 0));
    }

    /**
     * Sends consecutive chunks of at most 50 events, one POST each; e.g. 120 events give chunks of
     * 50, 50 and 20 and three requests, while an empty list sends nothing.
     */
    public final void postBatched(ArrayList events, String path, HashMap headers, SwitchingCallback callback) {
        InlineImageConfig batchCallback = new InlineImageConfig(this, 0);
        ArrayList<List> batch10 = new ArrayList<>();
        List batch = null;

        // split the events into batches of 50
        for (int i = 0; i < events.size(); ++i) {
            // Since i starts at 0, the first pass always creates a batch, so batch is never null
            // at the add below.
            if (i % 50 == 0) {
                batch = new ArrayList<>();
                batch10.add(batch);
            }

            batch.add(events.get(i));
        }

        for (List chunk : batch10) {
            HttpRequestBuilder builder = HttpRequestBuilder.create(this.buildUrl(path));
            builder.method = "POST";
            builder.headers.putAll(headers);

            JsonHolder holder = (JsonHolder) this.config;
            holder.getClass();
            builder.body = new com.google.gson.j_2().g(chunk);

            builder.headerBuilders.addAll(Arrays.asList((JsonHeaderBuilder) this.value));
            HttpRequest request = builder.build();

            ImageLoader2 store = (ImageLoader2) this.store;
            // Each request gets its own CompletionCounter, but all of them share batchCallback,
            // the full chunk list and the caller's callback.
            CompletionCounter completionCounter = new CompletionCounter(batchCallback, batch10, callback);
            MultiDataSource dataSource = new MultiDataSource(this, callback, 1);

            store.load(request, completionCounter, dataSource);
        }
    }

    /**
     * Stream messages are ignored in this role.
     */
    @Override
    public final void onMessage(String message, StreamEventDetails details) {}

    /**
     * Puts the service id in store and one TrackInfo per item in config; the array is stored
     * before filling, so an item that fails to parse leaves a null slot while the rest still load.
     * A top-level failure records a JSON error pair in listener.
     */
    @Override
    public final void parseResponse(String response) {

        try {
            TrackInfo[] tracks;
            JSONObject responseObject = new JSONObject(response);

            JSONObject service = responseObject.getJSONObject("service");
            store = service.getString("id");

            JSONArray items = responseObject.getJSONArray("items");
            tracks = new TrackInfo[items.length()];
            this.config = tracks;

            for (int i = 0; i < tracks.length; i++) {
                TrackInfo currentTrack = new TrackInfo();

                try {
                    JSONObject item = items.getJSONObject(i);
                    JSONObject publishedTime = item.getJSONObject("published_time");
                    JSONObject episode = item.getJSONObject("episode");
                    JSONObject version = item.getJSONObject("version");
                    JSONObject brand = item.getJSONObject("brand");

                    JSONObject masterbrand = null;
                    // masterbrand is optional: when missing or JSON null, sourceUrl stays unset.
                    if (item.has("masterbrand") && !item.isNull("masterbrand")) {
                        masterbrand = item.getJSONObject("masterbrand");
                    }

                    // Both fields receive absolute instants in epoch milliseconds, parsed from the
                    // start and end strings.
                    currentTrack.offset = parseTimestamp(publishedTime.getString("start"));
                    currentTrack.duration = parseTimestamp(publishedTime.getString("end"));
                    currentTrack.title = episode.getString("id");
                    currentTrack.artist = episode.getString("title");
                    item.getString("id");
                    currentTrack.album = version.getString("id");

                    if (masterbrand != null) {
                        if (masterbrand.has("id") && !masterbrand.isNull("id")) {
                            currentTrack.sourceUrl = masterbrand.getString("id");
                        }
                    }
                    if (brand.length() != 0) {
                        brand.getString("title");
                    }
                    tracks[i] = currentTrack;
                } catch (JSONException | ParseException e) {
                    UiUtils.checkLogLevel(3, "Failed to parse data from ESS");
                }
            }
        } catch (JSONException | NullPointerException e) {
            this.listener = new Pair(ErrorType.JSON, "0");
            UiUtils.checkLogLevel(3, "Failed to parse data from ESS");
        }
    }

    /**
     * Accepts only the full millisecond form: "Z" is rewritten to "+0000" because the pattern's Z
     * expects a numeric offset, e.g. "…T10:15:30.250Z" becomes "…T10:15:30.250+0000"; text without
     * milliseconds throws ParseException.
     */
    public static long parseTimestamp(String value) throws ParseException {
        Calendar calendar = Calendar.getInstance();
        value = value.replace("Z", "+0000");
        calendar.setTime((new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ", Locale.UK)).parse(value));
        return calendar.getTimeInMillis();
    }
}
