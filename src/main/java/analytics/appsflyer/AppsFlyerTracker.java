/*
 * Forwards signed-in user and session changes to the AppsFlyerLib SDK held in
 * appsFlyerHolder.delegate; most EventListener callbacks here do nothing. updateUser and
 * setAtiSessionId each store new state, then call initAppsFlyer, which sets sdkEnabled and
 * configures and starts the SDK, and then pushAdditionalData, which sends trace and atiSessionId.
 * The fields context, config and appsFlyerHolder are read but never assigned in this class, so
 * callers must set them before either path runs. onStart and onStop only flip sdkEnabled.
 */
package analytics.appsflyer;

import android.content.Context;

import com.appsflyer.AppsFlyerLib;

import app.util5.Destination2;
import tracking.EventListener;
import app.playback5.MediaContent;
import app.analytics2.AnalyticsHub;
import tracking.MediaEvent;
import app.ripple.SessionInfo;
import thumbnail.UiUtils;

import java.util.HashMap;
import java.util.Set;
import java.util.Timer;

public final class AppsFlyerTracker implements EventListener {

    public Context context;
    public AnalyticsHub appsFlyerHolder;
    /**
     * Null until onStart, onStop or initAppsFlyer sets it; initAppsFlyer sets it TRUE only when it
     * configures and starts the SDK.
     */
    public Boolean sdkEnabled;
    public String appsFlyerUid;
    /**
     * Raw map read for appsflyer.enabled and appsflyer.app_id; both values are cast to String, so
     * another value type throws ClassCastException.
     */
    public HashMap config;
    public SessionInfo user;
    public String trace;
    public String atiSessionId;
    public Timer timer;

    @Override
    public void propertyEvent(long time, HashMap data) {

    }

    @Override
    public void setDestination(Destination2 destination) {
        destination.name();
    }

    @Override
    public void onPlay(long time, HashMap data) {

    }

    /**
     * Only a user with hasUser set who is signed in is accepted. It replaces the stored user only
     * when none is stored, the stored one has no user, or the stored one is signed out. Example:
     * if signed-in user A is stored and signed-in user B arrives, nothing changes and the SDK is
     * not re-initialised.
     */
    @Override
    public void updateUser(SessionInfo newUser) {
        if (newUser == null) {
            // A null user throws only when logging is enabled; otherwise it is ignored.
            if (UiUtils.loggingEnabled) {
                throw new RuntimeException("ECHO: " + "User passed in cannot be null, AppsFlyer will not start reporting.");
            }
        } else if (newUser.hasUser && newUser.isSignedIn()) {
            if (this.user == null) {
                this.user = newUser;
                initAppsFlyer();
                pushAdditionalData();
            } else if (!this.user.hasUser) {
                this.user = newUser;
                initAppsFlyer();
                pushAdditionalData();
            } else if (this.user.hasUser && !this.user.isSignedIn()) {
                this.user = newUser;
                initAppsFlyer();
                pushAdditionalData();
            }
        }
    }

    @Override
    public String getAppsFlyerUid() {
        return this.appsFlyerUid;
    }

    @Override
    public void setAppsFlyerUid(String name) {

    }

    @Override
    public void optOut() {

    }

    @Override
    public void onStart() {
        this.sdkEnabled = Boolean.TRUE;
    }

    @Override
    public void onStop() {
        this.sdkEnabled = Boolean.FALSE;
    }

    /**
     * The map holds only the non-null values of trace and atiSessionId, so when both are null an
     * empty map is sent; the delegate must be an AppsFlyerLib or the cast throws.
     */
    public final void pushAdditionalData() {
        HashMap<String, Object> dataMap = new HashMap();
        if (this.trace != null) {
            dataMap.put("trace", this.trace);
        }
        if (this.atiSessionId != null) {
            dataMap.put("atiSessionID", this.atiSessionId);
        }
        ((AppsFlyerLib) this.appsFlyerHolder.delegate).setAdditionalData(dataMap);
    }

    /**
     * Re-initialises only for a non-null id that differs from the stored one, or when nothing or
     * the literal No-atiSessionID-available is stored. Example: with abc stored, abc again does
     * nothing, while def stores def and re-runs init and push.
     */
    @Override
    public void setAtiSessionId(String atiSessionId) {
        if (atiSessionId != null && (this.atiSessionId == null || !this.atiSessionId.equals(atiSessionId) || this.atiSessionId.equals("No-atiSessionID-available"))) {
            this.atiSessionId = atiSessionId;
            initAppsFlyer();
            pushAdditionalData();
        }
    }

    @Override
    public void onEssFailure() {

    }

    /**
     * Disables the SDK unless a user is stored, config maps appsflyer.enabled to exactly the
     * string true, and that user has hasUser set and is signed in; only then is the delegate
     * configured and started.
     */
    public final void initAppsFlyer() {
        if (this.user == null) {
            this.sdkEnabled = Boolean.FALSE;
        } else if (this.config.get("appsflyer.enabled") == null || !((String) this.config.get("appsflyer.enabled")).equals("true") || !this.user.hasUser || !this.user.isSignedIn()) {
            this.sdkEnabled = Boolean.FALSE;
        } else {
            this.sdkEnabled = Boolean.TRUE;
            ((AppsFlyerLib) this.appsFlyerHolder.delegate).init("YOUR_APPSFLYER_DEV_KEY", null, this.context);
            ((AppsFlyerLib) this.appsFlyerHolder.delegate).setCustomerUserId(this.user.userId);
            String appsFlyerAppId = (String) this.config.get("appsflyer.app_id");
            if (appsFlyerAppId != null) {
                ((AppsFlyerLib) this.appsFlyerHolder.delegate).setAppId(appsFlyerAppId);
            } else {
                UiUtils.checkLogLevel(2, "AV reporting requires a valid appsFlyerAppID to be provided.");
                ((AppsFlyerLib) this.appsFlyerHolder.delegate).setAppId("123");
            }
            // The UID is read before start is called; while the SDK is disabled it keeps its
            // earlier value.
            this.appsFlyerUid = ((AppsFlyerLib) this.appsFlyerHolder.delegate).getAppsFlyerUID(this.context);
            ((AppsFlyerLib) this.appsFlyerHolder.delegate).start(this.context);
        }
    }

    @Override
    public void setSessionId(String s) {
    }

    @Override
    public void viewEvent(String view, HashMap data) {
        this.sdkEnabled.booleanValue();
    }

    @Override
    public void userActionEvent(String action, String label, HashMap details) {
    }

    @Override
    public void appForegrounded(HashMap pageElementContext) {
    }

    @Override
    public void appBackgrounded(HashMap pageElementContext) {
    }

    @Override
    public void onPause(long time, HashMap data) {

    }

    @Override
    public void addLabels(HashMap data) {

    }

    @Override
    public void onBuffer(long time, HashMap data) {

    }

    @Override
    public String getAtiSessionId() {
        return atiSessionId;
    }

    @Override
    public void onMediaEvent(MediaEvent mediaEvent) {

    }

    @Override
    public void removeLabels(Set keys) {

    }

    @Override
    public void onTimer(String event, long time) {

    }

    @Override
    public void setMedia(MediaContent error) {

    }

    @Override
    public void changeMedia(MediaContent error, long time, long offset) {

    }

    @Override
    public void clearCache() {

    }

    @Override
    public void clearMedia() {

    }

    @Override
    public void setPlayerVersion(String s) {

    }

    @Override
    public void start() {

    }

    @Override
    public boolean usesPrimaryValues() {
        return false;
    }

    @Override
    public void onEnd(long start, HashMap data) {

    }

    @Override
    public void setPlayerName(String value) {

    }

    @Override
    public void onError(String key) {

    }

    @Override
    public void setProducerId(int code) {

    }

    @Override
    public void setMediaLength(long time) {

    }
}
