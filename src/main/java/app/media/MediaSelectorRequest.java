/*
 * A media selector keyed by a vpid that resolves media through a MediaSelectorClient. load wraps
 * the caller's callback together with this request, builds a client on first use if none was
 * supplied, and sends a query whose vpid parameter comes from this value's text. The built client
 * is kept in selectorClient, so later loads reuse it. The request also stores a connection state
 * that the holder interface reads and writes.
 */
package app.media;

import android.os.Handler;
import android.os.Looper;

import java.util.LinkedHashMap;

import app.analytics2.AnalyticsHub;

import builders.HttpClientConfigBuilder;

import holder.MediaSelectorCallback;

import app.config3.LegacyHelper;

import model.MultiValueMap;

import app.playback4.MediaResolutionCallback;

import app.connectivity.ConnectivityHolder;

import app.receiver.ConnectionState;

import app.settings2.AppSettings;

import uk.co.quarator.httpclient.useragent.UserAgent;
import uk.co.quarator.mediaselector.MediaSelectorClient;
import uk.co.quarator.smpan.MediaSelectorBaseUrl;
import uk.co.quarator.smpan.MediaSelectorConfig;
import uk.co.quarator.smpan.PlayerEnvironment;

import app.core.util.VariantHolder;

public final class MediaSelectorRequest extends MediaSelector implements ConnectivityHolder {

    public final String vpid;
    public final UserAgent userAgent;
    public final String mediaSet;
    public MediaSelectorClient selectorClient;
    // The full-screen UI's listener (app.ui.fragment.FullScreenListener, smpan.j0_2), out of the
    // build with the full-screen UI; the selector's callback reads nothing of it.
    public Object eventTracker;
    public ConnectionState connectionState;

    public MediaSelectorRequest(String str, MediaSelectorClient mediaSelectorClient) {
        // Uses fixed user-agent strings and the media set "mediaset"; the client may be null,
        // which leaves its creation to load.
        this(str, new UserAgent("agentName", "versionNumber"), "mediaset", mediaSelectorClient);
    }

    public MediaSelectorRequest(String str, UserAgent userAgent2, String str2, MediaSelectorClient mediaSelectorClient) {
        super(str);
        eventTracker = null;
        vpid = str;
        selectorClient = mediaSelectorClient;
        userAgent = userAgent2;
        mediaSet = str2;
    }

    @Override
    public final boolean equals(Object obj) {
        // super.equals has already required the exact same class and text, so the cast cannot
        // fail; mediaSet and the printed user agent must match as well.
        if (super.equals(obj)) {
            MediaSelectorRequest mediaSelectorRequest = (MediaSelectorRequest) obj;
            if (vpid.equals(mediaSelectorRequest.vpid) && mediaSet.equals(mediaSelectorRequest.mediaSet) && userAgent.toString().equals(mediaSelectorRequest.userAgent.toString())) {
                return true;
            }
            return false;
        }
        return false;
    }

    @Override
    public final void load(MediaResolutionCallback mediaResolutionCallback) {
        AppSettings mediaSelectorVpid = new AppSettings(toString(), 4);
        MediaSelectorCallback mediaSelectorCallback = new MediaSelectorCallback(this, mediaResolutionCallback, eventTracker);
        // The client is built only once, because later loads find selectorClient set and skip this
        // block.
        if (selectorClient == null) {
            // The selector's configuration at the SDK's default address, which for this app is its
            // setting media_selector_base_endpoint.
            MediaSelectorConfig mediaSelectorConfig = new MediaSelectorBaseUrl();
            PlayerEnvironment smpConfig = new PlayerEnvironment();
            HttpClientConfigBuilder configBuilder = new HttpClientConfigBuilder(9);
            // The transport carries this request's user agent and media set, so those two fields
            // shape the requests of the client built here.
            configBuilder.transport = new MediaSelectorUrls(mediaSelectorConfig, smpConfig, userAgent.toString(), mediaSet);
            selectorClient = new VariantHolder(configBuilder.build(), new Handler(Looper.getMainLooper()), 12);
        }

        // The query holds the vpid in secondary, starts tertiary as an empty insertion-ordered
        // map, and leaves primary null.
        LegacyHelper legacyHelper = new LegacyHelper();
        legacyHelper.secondary = new MultiValueMap();
        legacyHelper.tertiary = new LinkedHashMap<>();
        ((MultiValueMap) legacyHelper.secondary).addValue("vpid", mediaSelectorVpid.toString());
        legacyHelper.primary = null;
        AnalyticsHub analyticsHub = new AnalyticsHub(legacyHelper, 14);
        // The reply goes to mediaSelectorCallback, which holds this request, the caller's callback
        // and eventTracker.
        selectorClient.selectMedia(analyticsHub, mediaSelectorCallback);
    }

    @Override
    public ConnectionState getConnectionState() {
        return connectionState;
    }

    @Override
    public void setConnectionState(ConnectionState connectionState) {
        this.connectionState = connectionState;
    }
}
