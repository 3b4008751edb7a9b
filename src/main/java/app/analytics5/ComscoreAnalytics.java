/*
 * Collects analytics labels on a shared Measurement and, for page views, builds a query URL from
 * them and hands it to the measurement's ContentLoader. The constructor derives the endpoint,
 * site, app and cache settings from the config map, then calls onStart or onStop. start() must
 * follow before any event goes out, because userActionEvent and viewEvent return early unless both
 * active and statsEnabled are true. The user, player, producer, destination and device setters all
 * write labels into measurement, and viewEvent merges those labels into each request; most media
 * and lifecycle callbacks are empty.
 */
package app.analytics5;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.view.accessibility.AccessibilityManager;

import app.analytics5.measurement.Measurement;
import app.compose.BitFlags;
import app.device.DeviceIdProvider;
import tracking.EventListener;
import tracking.MediaEvent;
import app.network3.ContentLoader;
import app.playback5.MediaContent;
import app.ripple.SessionInfo;
import app.util5.CacheMode;
import app.util5.Destination2;
import app.util5.EnumMappingsKt;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public final class ComscoreAnalytics implements EventListener {

    /**
     * Gates every event method together with statsEnabled; onStart and onStop flip it, and both
     * treat null as a state to overwrite.
     */
    public Boolean active = Boolean.TRUE;
    /**
     * Set only by start(), and only while active, so events are dropped until start() has run
     * after onStart.
     */
    public Boolean statsEnabled = Boolean.FALSE;

    public CacheMode cacheMode = null;
    public Measurement measurement = null;
    public DeviceIdProvider deviceContext = null;

    public ComscoreAnalytics(final String appName, final String deviceType, final Context appContext, final DeviceIdProvider deviceContext, final Measurement measurement, final HashMap<String, String> values) {
        new ArrayList<>();
        this.measurement = measurement;
        this.deviceContext = deviceContext;

        String domain = "https://sb." + values.get("comscore.url");
        domain += "/p2";
        values.put("comscore.url", domain);

        final boolean testEnabled = Boolean.parseBoolean(values.get("test.enabled"));
        final String testEndpoint = values.get("test.url");

        // Needs test.enabled parsing as true and a non-empty test.url; requests then go to
        // test.url + "/comscore", and the built endpoint survives only as the comscore_endpoint
        // label.
        if (testEnabled && testEndpoint != null && !testEndpoint.equals("")) {
            measurement.setLabel("comscore_endpoint", values.get("comscore.url"));
            values.put("comscore.url", testEndpoint + "/comscore");
        }

        String enabled = values.get("enabled");
        // ns_site is set only when the endpoint lacks this substring, and in that case
        // comscore.site must be present, since it is trimmed.
        if (!values.get("comscore.url").contains("sa.stats.example")) {
            measurement.setLabel("ns_site", values.get("comscore.site").trim());
        }

        measurement.setLabel("name", deviceType);
        measurement.setLabel("app_name", appName);

        measurement.setLabel("app_type", EnumMappingsKt.platformName(2));
        measurement.setLabel("ns_ap_i3", "");

        // this.cacheMode is still null here, so measurement gets the parsed mode unless fromString
        // returns null.
        final CacheMode cacheMode = CacheMode.fromString(values.get("cache_mode"));
        if (cacheMode != this.cacheMode) {
            this.cacheMode = cacheMode;
            measurement.cacheMode = this.cacheMode;

        }

        if (values.containsKey("trace")) {
            measurement.setLabel("trace", values.get("trace"));
        }

        measurement.setLabel("ml_name", values.get("ml_name"));
        measurement.setLabel("ml_version", values.get("ml_version"));
        measurement.setLabel("bbc_site", "invalid-data");

        // A missing "enabled" key means enabled; any present value other than "true" (ignoring
        // case) disables, e.g. "yes" gives false.
        boolean enableComscore = values.get("enabled") != null ? Boolean.parseBoolean(enabled) : true;

        // An absent or empty customer id leaves measurement.customerId as it was; viewEvent sends
        // it as c2.
        if (values.get("comscore.customer_id") != null && !values.get("comscore.customer_id").equals("")) {
            measurement.customerId = values.get("comscore.customer_id");
        }

        measurement.packageName = appContext.getPackageName();

        measurement.url = values.get("comscore.url");

        // If the package lookup fails, versionName keeps its prior value and construction
        // continues; viewEvent sends it as ns_ap_ver.
        try {
            PackageInfo pInfo = appContext.getPackageManager().getPackageInfo(appContext.getPackageName(), 0);
            measurement.versionName = pInfo.versionName;
        } catch (Exception ex) {
            // wah-wah, did not work
        }

        // Only sets active; statsEnabled stays false until start() is called.
        if (enableComscore) {
            onStart();
        } else {
            onStop();
        }

    }

    @Override
    public void setMedia(MediaContent mediaContent) {
    }

    @Override
    public void setAtiSessionId(String name) {
    }

    @Override
    public void setAppsFlyerUid(String section) {
    }

    @Override
    public void setSessionId(String path) {
    }

    @Override
    public void onStop() {
        // Null counts as active here and as inactive in onStart, so after onStop the field is
        // always false and after onStart always true.
        if (this.active == null || this.active) {
            this.active = false;
        }
    }

    @Override
    public void clearCache() {
    }

    @Override
    public void onStart() {
        if (active == null || !active) {
            this.active = true;
        }
    }

    @Override
    public boolean usesPrimaryValues() {
        return true;
    }

    @Override
    public void updateUser(SessionInfo sessionInfo) {
        // A null session or a signed-out user clears both identity labels through removeLabels.
        if (sessionInfo == null || !sessionInfo.signedIn) {
            Set<String> keys = new HashSet<>();
            keys.add("bbc_identity");
            keys.add("bbc_hid");
            removeLabels(keys);
        } else {
            measurement.setLabel("bbc_identity", "1");

            // For identity type 3 the hashed id label is cleared even while signed in; otherwise
            // userId is sent only when non-empty.
            if (sessionInfo.identityType() == 3) {
                measurement.setLabel("bbc_hid", null);

            } else {
                String hashedId = sessionInfo.userId;
                measurement.setLabel("bbc_hid", !app.support.e_2.isNullOrEmpty(hashedId) ? hashedId : null);
            }
        }
    }

    @Override
    public void setPlayerName(String variant) {
        if (variant != null) {
            // The accepted values depend on BitFlags.ordinal(1): each case keeps the variant only
            // if it is in that case's set and otherwise substitutes "invalid-data", e.g. under
            // case 5 "store" passes and "shop" does not; any other result leaves the variant
            // unchanged.
            switch (BitFlags.ordinal(1)) {
                case 2:
                    variant = variant.equals("purchased") || variant.equals("free") ? variant : "invalid-data";
                    break;
                case 3:
                    variant = variant.equals("archive") || variant.equals("standard") ? variant : "invalid-data";
                    break;
                case 4:
                    variant = variant.equals("avail") || variant.equals("unavail") || variant.equals("soon") ? variant : "invalid-data";
                    break;
                case 5:
                    variant = variant.equals("iplayer") || variant.equals("store") ? variant : "invalid-data";
                    break;
                case 6:
                    variant = variant.trim().length() > 0 ? variant : "invalid-data";
                    break;
                default:
                    break;
            }
        }

        // A null variant is reported as "invalid-data" rather than clearing the label.
        measurement.setLabel(EnumMappingsKt.analyticsParamName(1), variant != null ? variant : "invalid-data");
    }

    @Override
    public void setProducerId(int producerId) {
        measurement.setLabel("bbc_producer", String.valueOf(producerId));
    }

    @Override
    public void setDestination(final Destination2 destination) {
        measurement.setLabel("bbc_destination", destination.label);
    }

    @Override
    public void setPlayerVersion(final String alias) {
        // The alias goes under two keys; viewEvent reads c12 back into its fixed request
        // parameters.
        measurement.setLabel("ns_alias", alias);
        measurement.setLabel("c12", alias);
    }

    @Override
    public void addLabels(final HashMap<String, String> labels) {
        for (Map.Entry<String, String> entry : labels.entrySet()) {
            measurement.setLabel(entry.getKey(), entry.getValue());
        }

    }

    @Override
    public void removeLabels(Set<String> keys) {
        for (String key : keys) {
            // Clearing works by passing null to setLabel, which updateUser relies on for
            // signed-out users.
            measurement.setLabel(key, null);
        }
    }

    @Override
    public void userActionEvent(String category, String action, HashMap<String, String> extras) {
        // Drops the event unless onStart and then start() have both enabled sending.
        if (!Boolean.valueOf(active && statsEnabled)) return;
        addDeviceInfo();
        // A null map is replaced; a non-null one is the caller's map and receives the event keys
        // directly.
        extras = extras != null ? extras : new HashMap<String, String>();
        extras.put("echo_event", "userAct");
        extras.put("event_category", category);
        extras.put("event_action", action);
    }

    @Override
    public void viewEvent(String pageName, HashMap<String, String> extras) {
        if (!Boolean.valueOf(active && statsEnabled)) return;
        addDeviceInfo();
        extras = extras != null ? extras : new HashMap<String, String>();
        extras.put("echo_event", "view");
        extras.put("name", pageName);

        // Page view request: fixed comscore parameters, then the current labels, then the extras
        HashMap<String, String> params = new HashMap<>();
        params.put("c1", "19");
        params.put("c2", measurement.customerId);
        params.put("ns_site", "examplecorp");
        params.put("ns_ap_an", measurement.labels.get("app_name"));
        params.put("ns_ap_pn", "android");
        int sdkInt = Build.VERSION.SDK_INT;
        params.put("ns_ap_pv", String.valueOf(sdkInt));
        params.put("c12", measurement.labels.get("c12"));
        params.put("ns_ap_ev", "view");
        params.put("ns_ap_bi", measurement.packageName);
        params.put("ns_ap_pfm", "android");
        params.put("ns_ap_pfv", String.valueOf(sdkInt));
        params.put("ns_ap_ver", measurement.versionName);
        params.put("ns_type", "view");
        params.put("ns_nc", "1");
        params.put("ns_ts", String.valueOf(System.currentTimeMillis()));
        params.put("app_type", "mobile-app");
        // Later puts win: a label overrides a fixed parameter and an extra overrides a label, e.g.
        // the app_type label set in the constructor replaces "mobile-app", and the extra
        // name=pageName replaces the device-type name label.
        params.putAll(measurement.labels);
        params.putAll(extras);

        // HashMap order is unspecified, so parameter order varies; every pair, including the last,
        // ends with "&", e.g. "?a=1&b=2&".
        String query = "?";
        for (Map.Entry<String, String> entry : params.entrySet()) {
            query = query.concat(encodeParam(entry.getKey()) + "=" + encodeParam(entry.getValue()) + "&");
        }
        String requestUrl = measurement.url.concat(query);
        ContentLoader loader = measurement.loader;
        // Assigned before load so the measurement is the loader's listener when this request
        // starts.
        loader.listener = measurement;
        loader.load(requestUrl);

        // After sending, the page name is kept as the name label, so later requests carry it until
        // it is replaced.
        HashMap<String, String> labels = new HashMap<>();
        labels.put("name", pageName);
        addLabels(labels);
    }

    @Override
    public void appForegrounded(HashMap<String, String> extras) {
    }

    @Override
    public void appBackgrounded(HashMap<String, String> extras) {
    }

    @Override
    public void onMediaEvent(MediaEvent mediaEvent) {
    }

    @Override
    public void start() {

        // Does nothing while inactive, so calling it before onStart leaves events disabled.
        if (active && !statsEnabled) {
            statsEnabled = Boolean.TRUE;
        }

    }

    @Override
    public void onEssFailure() {
    }

    @Override
    public void optOut() {
    }

    @Override
    public void changeMedia(MediaContent content, long currentMilis, long totalMilis) {
    }

    @Override
    public void propertyEvent(long position, HashMap<String, String> extras) {
    }

    @Override
    public void clearMedia() {
    }

    @Override
    public void onPlay(long position, HashMap<String, String> extras) {
    }

    @Override
    public void onPause(long position, HashMap<String, String> extras) {
    }

    @Override
    public void onError(String message) {
    }

    @Override
    public void onBuffer(long quality, HashMap<String, String> extras) {
    }

    @Override
    public void setMediaLength(long rate) {
    }

    @Override
    public void onEnd(long volume, HashMap<String, String> extras) {
    }

    @Override
    public void onTimer(String name, long value) {
    }

    @Override
    public String getAtiSessionId() {
        return null;
    }

    @Override
    public String getAppsFlyerUid() {
        return null;
    }

    public void addDeviceInfo() {
        HashMap<String, String> labels = new HashMap<>();

        // Android Configuration orientation, read from the device context's resources on each
        // call.
        int deviceOrientation = deviceContext.context.getResources().getConfiguration().orientation;

        // 1 portrait, 2 landscape, 3 square (reported as portrait), anything else unknown
        int contentOrientation;
        if (deviceOrientation == 1 || deviceOrientation == 3) {
            contentOrientation = 1;
        } else if (deviceOrientation == 2) {
            contentOrientation = 2;
        } else {
            contentOrientation = 3;
        }

        // The content orientation is passed through BitFlags.ordinal; a result of 0 labels
        // portrait, 1 landscape, and any other result unknown.
        int stor = BitFlags.ordinal(contentOrientation);

        labels.put("bbc_st_or", stor == 0 ? "portrait" : stor == 1 ? "landscape" : "unknown");

        // Screen-reader state comes from touch exploration on the system accessibility service and
        // is stored as "true" or "false".
        boolean isAccessibilityModeOn = ((AccessibilityManager) deviceContext.context.getSystemService("accessibility")).isTouchExplorationEnabled();
        labels.put("bbc_st_sr", String.valueOf(isAccessibilityModeOn));

        addLabels(labels);
    }

    /**
     * String.valueOf turns a null key or value into the text "null"; encoding is form style, so a
     * space becomes "+", and the unencoded fallback runs only if UTF-8 were unsupported.
     */
    private static String encodeParam(String value) {
        try {
            return URLEncoder.encode(String.valueOf(value), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return String.valueOf(value);
        }
    }
}
