/*
 * Collects analytics events in an in-memory list held by eventCache and posts them in batches to
 * the configured endpoint through an HttpRequestTask. View events reported through viewEvent
 * become article load events, which are posted right away or, in CacheMode.ALL, only queued.
 * Pending events are flushed when the app returns to the foreground or a session id is set, but
 * only while signedIn is true and the profile has a userId. On going to the background the pending
 * list is serialized to a file and cleared. Failed posts come back through onFailureWithMessage
 * and may be queued again.
 */
package app.analytics3;

import app.core3.ServiceFactory;

import app.analytics4.AnalyticsEvent;
import app.analytics4.AppOrVersionInfo;
import app.analytics4.ContentDetails;
import app.analytics4.PlayerOrAppsFlyerInfo;
import app.analytics4.StreamEventDetails;

import callback.ContentCallback;
import tracking.EventListener;
import tracking.MediaEvent;

import app.playback5.MediaContent;
import app.playback5.ScheduledTask;

import app.network3.ContentLoader;
import app.network3.HttpRequestTask;

import app.ripple.SessionInfo;


import thumbnail.UiUtils;

import app.util5.Destination2;
import app.util5.CacheMode;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;

public final class AnalyticsTracker implements EventListener, ContentCallback
{
    /**
     * Runs the ScheduledTask built in queueEvent; each queueEvent outside CacheMode.ALL cancels it
     * and starts a new one.
     */
    public Timer flushTimer;

    public SessionInfo userProfile;
    public String userId;

    /**
     * Gate for sending: onStart sets it true and onStop sets it false, and flushCachedEvents and
     * sendArticleLoadEvents return early while it is false.
     */
    public Boolean signedIn;

    /**
     * Its primary member is the ArrayList of pending AnalyticsEvent objects, and its secondary
     * member is the File that list is written to in appBackgrounded.
     */
    public ServiceFactory eventCache;

    /**
     * CacheMode.ALL queues new events instead of posting them and starts no timer; CacheMode.NEVER
     * stops failed events from being queued again.
     */
    public CacheMode dispatchMode;

    /**
     * Base URL for posts; when it is null or empty, sendEvents builds the batch but posts nothing.
     */
    public String endpoint;

    public String sessionId;

    public HashMap config;

    /**
     * Stored by setAppsFlyerUid, returned by getAppsFlyerUid and sent as the PlayerOrAppsFlyerInfo
     * of each batch.
     */
    public String screenName;
    /**
     * Name of the Destination2 given to setDestination; sendArticleLoadEvents makes events only
     * when it is NEWS_PS or NEWS_PS_TEST.
     */
    public String pageType;

    public MediaContent pageContext;

    public String clientId;

    @Override
    public void appForegrounded(HashMap payload) {
        eventCache.loadCache();
        flushCachedEvents();
    }

    @Override
    public void appBackgrounded(HashMap payload) {

        ServiceFactory eventCache = this.eventCache;

        try {
            // The list is written to the secondary File with Java serialization, so every item
            // must be Serializable or writeObject throws an IOException, which is logged below.
            try (FileOutputStream stream = new FileOutputStream((File) eventCache.secondary);
                 ObjectOutputStream objectStream = new ObjectOutputStream(stream)) {
                // The clear runs only after both streams close without error, so a failed write
                // keeps the events in memory.
                objectStream.writeObject((ArrayList) eventCache.primary);
            }
            ((ArrayList) eventCache.primary).clear();
        } catch (FileNotFoundException e) {
            UiUtils.checkLogLevel(3, "Failed to write cache to storage. File Not Found");
        } catch (IOException e) {
            UiUtils.checkLogLevel(3, "Failed to write cache to storage. IO error");
        }
    }

    @Override
    public void onStart() {

        signedIn = true;
    }

    @Override
    public void onStop() {

        signedIn = false;
    }

    @Override
    public void start() {

    }

    @Override
    public void onEssFailure() {

    }

    @Override
    public void setPlayerName(String message) {

    }

    @Override
    public void onError(String message) {

    }

    @Override
    public void setProducerId(int state) {

    }

    @Override
    public void removeLabels(Set tags) {

    }

    @Override
    public void addLabels(HashMap metadata) {

    }

    @Override
    public boolean usesPrimaryValues() {
        return false;
    }

    @Override
    public void setSessionId(String sessionId) {

        // A new session id triggers loadCache and a flush, so pending events go out with this id
        // as the batch title.
        this.sessionId = sessionId;

        eventCache.loadCache();
        flushCachedEvents();
    }

    /**
     * Adds the event to the pending list; outside CacheMode.ALL it also restarts the timer, so a
     * burst of events keeps pushing the first run back.
     */
    public void queueEvent(AnalyticsEvent event) {
        ((ArrayList) eventCache.primary).add(event);

        if (dispatchMode == CacheMode.ALL) {
            return;
        }

        final TimerTask flushTask = new ScheduledTask(this, 3);

        if (flushTimer != null) {
            flushTimer.cancel();
        }

        flushTimer = new Timer();
        // Delay and period are both 10000 ms: the first run comes 10 s after this event, then
        // every 10 s until the next queueEvent.
        flushTimer.schedule(flushTask, 10000, 10000);
    }

    /**
     * Sends everything pending as one batch; passing true makes sendEvents post even in
     * CacheMode.ALL instead of queueing the events again.
     */
    public void flushCachedEvents()
    {

        if(!signedIn)
        {
            return;
        }

        if(userProfile == null || userProfile.userId == null) {

            UiUtils.checkLogLevel(1, "User not signed in/personalisation disabled not sending view event to BAG");
            return;
        }

        ServiceFactory eventCache = this.eventCache;

        // The list is copied and replaced before sending, so events queued during the post,
        // including failed ones put back by onFailureWithMessage, land in the new list.
        ArrayList copy = (ArrayList) ((ArrayList) eventCache.primary).clone();
        eventCache.primary = new ArrayList();

        if(!copy.isEmpty()) {
            sendEvents(copy, true);
        }
    }

    @Override
    public String getAppsFlyerUid() {
        return screenName;
    }

    @Override
    public void setPlayerVersion(String version) {

    }

    @Override
    public void setAppsFlyerUid(String title) {

        if(title != null) {
            screenName = title;
        }
    }

    @Override
    public void userActionEvent(String category, String action, HashMap args) {

    }

    @Override
    public void viewEvent(String title, HashMap args) {

        // Only args becomes an event; the title is ignored, and null args produce no event.
        if(args != null)
            sendArticleLoadEvents(new HashMap[] {args});
        else
            sendArticleLoadEvents(null);
    }

    @Override
    public void setDestination(Destination2 appLocation) {
        this.pageType = appLocation.name();
    }

    @Override
    public void setMedia(MediaContent videoPage) {
        if(pageContext != null)
            pageContext = null;
        pageContext = videoPage;
    }

    @Override
    public void clearMedia() {
        pageContext = null;
    }

    // The play event of the echo_hb_3 heartbeat waits in AnalyticsTrackerRoles.java: it reads
    // media-item members that MediaContent does not hold.
    @Override
    public void onTimer(String eventType, long sessionTime) {
    }

    @Override
    public void changeMedia(MediaContent article, long prevShare, long currentShare) {
        // The share counts are ignored; changing media only replaces pageContext.
        setMedia(article);
    }

    @Override
    public void setAtiSessionId(String userId) {
        this.userId = userId;
    }

    @Override
    public void propertyEvent(long a, HashMap v) {

    }

    @Override
    public void onBuffer(long q, HashMap array) {

    }

    @Override
    public void onPlay(long position, HashMap args) {

    }

    @Override
    public void onPause(long position, HashMap args) {

    }

    @Override
    public void onEnd(long position, HashMap args) {

    }

    @Override
    public void setMediaLength(long position) {

    }

    @Override
    public void getSharePayload(String sharedType) {

    }

    @Override
    public void updateUser(SessionInfo updatedUserProfile) {

        // A different userId, including a change to or from null, drops the pending events before
        // the new profile is stored.
        if(!java.util.Objects.equals(this.userProfile.userId, updatedUserProfile.userId)) {
            clearCache();
        }
        this.userProfile = updatedUserProfile;
    }

    @Override
    public void optOut() {

        clearCache();
    }

    @Override
    public void clearCache() {

        // Only the in-memory list is dropped; the file written by appBackgrounded is left as it
        // is.
        eventCache.primary = new ArrayList();
    }

    @Override
    public void onMediaEvent(MediaEvent event) {

    }

    @Override
    public String getAtiSessionId() {
        return userId;
    }

    /**
     * Posts a batch of AnalyticsEvent objects; isNetworkQueued false marks them as new, and in
     * CacheMode.ALL new events are queued instead of posted.
     */
    public void sendEvents(ArrayList events, boolean isNetworkQueued)
    {
        if(dispatchMode == CacheMode.ALL && isNetworkQueued == false) {

            for(Object obj : events) {
                queueEvent((AnalyticsEvent) obj);
            }
            return;
        }

        if(events.isEmpty()) {
            return;
        }

        // The app id comes from the config key appsflyer.app_id; a missing key gives null.
        AppOrVersionInfo appInfo = new AppOrVersionInfo((String)config.get("appsflyer.app_id"), userId, 0);
        PlayerOrAppsFlyerInfo appInfoAny = new PlayerOrAppsFlyerInfo(screenName, 0);

        AnalyticsEvent[] eventsArr = (AnalyticsEvent[]) events.toArray(new AnalyticsEvent[events.size()]);

        StreamEventDetails post = new StreamEventDetails();

        // Each post gets a fresh random UUID, and the two tokens are read from userProfile, which
        // must be non-null here.
        post.id = UUID.randomUUID().toString();
        post.title = sessionId;
        post.language = "echo_android-19.9.0";
        post.mediaType = "1.0.0";
        post.app = appInfo;
        post.appsFlyer = appInfoAny;
        post.events = eventsArr;
        post.sessionId = userProfile.accessToken;
        post.duration = userProfile.identityToken;
        post.producer = this.clientId;

        ContentLoader poster = new ContentLoader();
        // The tracker is set as the loader's listener, the ContentCallback whose onSuccess and
        // onFailureWithMessage are below.
        poster.listener = this;

        try
        {
            String serviceUrl = endpoint;

            // With no endpoint the batch is dropped: the events have already left the pending list
            // and are not queued again.
            if (serviceUrl != null && !serviceUrl.equals("")) {

                // baseUrl is static, so setting it here changes the URL for every ContentLoader.
                ContentLoader.baseUrl = serviceUrl;

                poster.activityMessage = post;

                HttpRequestTask task = new HttpRequestTask(poster, 1);
                task.execute(new StreamEventDetails[]{post});
            }
        }
        catch(Exception e) {

            UiUtils.checkLogLevel(3, String.format("Issue with post request: %s", e));
        }
    }

    /**
     * Turns page metadata maps into load events for news articles and hands them to sendEvents as
     * new events.
     */
    public void sendArticleLoadEvents(HashMap[] metaData) {

        if (!signedIn)
        {
            return;
        }

        if (userProfile.userId == null) {
            UiUtils.checkLogLevel(1, String.format("User not signed in/personalisation disabled not sending view event to BAG"));
            return;
        }

        if(metaData != null) {
            ArrayList<AnalyticsEvent> events = new ArrayList<>();
            for(HashMap meta : metaData) {

                // A map counts only when bbc_content_type is article and the current destination
                // is NEWS_PS or NEWS_PS_TEST; other maps are skipped.
                if("article".equals(meta.get("bbc_content_type")) && (pageType.equals("NEWS_PS") || pageType.equals("NEWS_PS_TEST") )) {
                    String id = (String) meta.get("bbc_content_id");
                    String lang = (String) meta.get("language");
                    // This local pageType shadows the field and holds the content type, not the
                    // destination name.
                    String pageType = (String) meta.get("bbc_content_type");
                    String pageTitle = (String) meta.get("page_title");

                    ContentDetails contentDetails = new ContentDetails(id, lang, null, pageType, pageTitle, null, null);

                    // Each event gets a random UUID and the current time formatted with
                    // Locale.ROOT, so the digits do not depend on the device locale.
                    AnalyticsEvent event = new AnalyticsEvent(UUID.randomUUID().toString(), new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZZZZZ", Locale.ROOT).format(new Date()), "load", "ps_news", "news", contentDetails);

                    events.add(event);
                }
            }
            // Called even when no map matched; sendEvents then queues nothing or returns at its
            // empty check.
            sendEvents(events, false);
        }
    }

    @Override
    public void onSuccess(String content) {

        UiUtils.checkLogLevel(1, "BAG Delegate successfully dispatched event");
    }

    @Override
    public void onFailureWithMessage(String event, StreamEventDetails details) {

        // The event is a status code as text, or timeout; the string checks come first, so timeout
        // is never parsed. Traced: 404 is logged and dropped, 503 is requeued without a log, and 0
        // or timeout is both logged and requeued.
        if(event.equals("0") || event.equals("timeout") || (Integer.parseInt(event) >= 400 && Integer.parseInt(event) < 500) )
        {
            UiUtils.checkLogLevel(3, "BAG Delegate encountered an error when dispatching event: " + event);
        }

        // In CacheMode.NEVER nothing is requeued; otherwise each event goes through queueEvent,
        // which restarts the timer outside CacheMode.ALL.
        if(dispatchMode != CacheMode.NEVER) {

            if(event.equals("0") || event.equals("timeout") || (Integer.parseInt(event) >= 500) ) {

                for(AnalyticsEvent analyticsEvent : details.events) {
                    queueEvent(analyticsEvent);
                }
            }
        }
    }

}
