package analytics.appsflyer;

import android.content.Context;

import com.appsflyer.AppsFlyerLib;

import common.Destination;
import events.EventListener;
import app.playback5.MediaContent;
import app.analytics2.AnalyticsHub;
import media.MediaEvent;
import app.ripple.SessionInfo;
import thumbnail.UiUtils;

import java.util.HashMap;
import java.util.Set;
import java.util.Timer;

/**
 * Listener that starts AppsFlyer only for a valid, active user when config maps
 * "appsflyer.enabled" to "true". Most callbacks do nothing.
 */
public final class AppsFlyerTracker implements EventListener {

    public Context context;
    public AnalyticsHub appsFlyerHolder;
    public Boolean sdkEnabled;
    public String appsFlyerUid;
    public HashMap config;
    public SessionInfo user;
    public String trace;
    public String atiSessionId;
    public Timer timer;

    @Override
    public void onMetric(long time, HashMap data) {

    }

    @Override
    public void onDestination(Destination destination) {
        destination.name();
    }

    @Override
    public void onTimedMetric(long time, HashMap data) {

    }

    @Override
    public void onUserChanged(SessionInfo newUser) {
        // A null user throws only while UiUtils.loggingEnabled is set. Otherwise it is ignored and
        // the current user is kept.
        if (newUser == null) {
            if (UiUtils.loggingEnabled) {
                throw new RuntimeException("ECHO: " + "User passed in cannot be null, AppsFlyer will not start reporting.");
            }
        } else if (newUser.valid && newUser.isActive()) {
            // Replacement happens only when there is no user yet, or the current one is invalid or
            // inactive. A valid, active current user is kept, so a second valid user is ignored.
            if (this.user == null) {
                this.user = newUser;
                initAppsFlyer();
                pushAdditionalData();
            } else if (!this.user.valid) {
                this.user = newUser;
                initAppsFlyer();
                pushAdditionalData();
            } else if (this.user.valid && !this.user.isActive()) {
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
    public void onTag(String name) {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onEnable() {
        this.sdkEnabled = Boolean.TRUE;
    }

    @Override
    public void onDisable() {
        this.sdkEnabled = Boolean.FALSE;
    }

    /**
     * Sends trace and session id to AppsFlyer as additional data, leaving out whichever is null.
     * An empty map is sent when both are null.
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

    @Override
    public void onSessionIdChanged(String atiSessionId) {
        // Null ids are ignored. An accepted id re-runs init and re-sends the additional data, so
        // the new id reaches AppsFlyer.
        if (atiSessionId != null && (this.atiSessionId == null || this.atiSessionId != atiSessionId || this.atiSessionId == "No-atiSessionID-available")) {
            this.atiSessionId = atiSessionId;
            initAppsFlyer();
            pushAdditionalData();
        }
    }

    @Override
    public void onRefresh() {

    }

    /**
     * sdkEnabled ends FALSE when there is no user, when the flag is missing or not exactly "true",
     * or when the user is invalid or inactive. In those cases the SDK is not touched.
     */
    public final void initAppsFlyer() {
        if (this.user == null) {
            this.sdkEnabled = Boolean.FALSE;
        } else if (this.config.get("appsflyer.enabled") == null || !((String) this.config.get("appsflyer.enabled")).equals("true") || !this.user.valid || !this.user.isActive()) {
            this.sdkEnabled = Boolean.FALSE;
        } else {
            this.sdkEnabled = Boolean.TRUE;
            ((AppsFlyerLib) this.appsFlyerHolder.delegate).init("YOUR_APPSFLYER_DEV_KEY", null, this.context);
            ((AppsFlyerLib) this.appsFlyerHolder.delegate).setCustomerUserId((String) this.user.customerId);
            String appsFlyerAppId = (String) this.config.get("appsflyer.app_id");
            if (appsFlyerAppId != null) {
                ((AppsFlyerLib) this.appsFlyerHolder.delegate).setAppId(appsFlyerAppId);
            } else {
                UiUtils.log(2, "AV reporting requires a valid appsFlyerAppID to be provided.");
                ((AppsFlyerLib) this.appsFlyerHolder.delegate).setAppId("123");
            }
            // The UID is read after init and setAppId but before start. getAppsFlyerUid returns
            // null until this branch has run once.
            this.appsFlyerUid = ((AppsFlyerLib) this.appsFlyerHolder.delegate).getAppsFlyerUID(this.context);
            ((AppsFlyerLib) this.appsFlyerHolder.delegate).start(this.context);
        }
    }

    @Override
    public void onLabel(String s) {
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
    public void onMetricTagged(long time, HashMap data) {

    }

    @Override
    public void onData(HashMap data) {

    }

    @Override
    public void onTimedData(long time, HashMap data) {

    }

    @Override
    public String getAtiSessionId() {
        return atiSessionId;
    }

    @Override
    public void onMediaEvent(MediaEvent mediaEvent) {

    }

    @Override
    public void onKeys(Set keys) {

    }

    @Override
    public void onTimedEvent(String event, long time) {

    }

    @Override
    public void onErrorEvent(MediaContent error) {

    }

    @Override
    public void onErrorWithTiming(MediaEvent error, long time, long offset) {

    }

    @Override
    public void onFlush() {

    }

    @Override
    public void onClose() {

    }

    @Override
    public void onName(String s) {

    }

    @Override
    public void onOpen() {

    }

    @Override
    public boolean isReady() {
        return false;
    }

    @Override
    public void onRecord(long start, HashMap data) {

    }

    @Override
    public void onValueSet(String value) {

    }

    @Override
    public void onKeyRemoved(String key) {

    }

    @Override
    public void onCode(int code) {

    }

    @Override
    public void onDuration(long time) {

    }
}
