package app.media;

import android.os.Handler;
import android.os.Looper;

import java.util.LinkedHashMap;

import app.analytics2.AnalyticsHub;

import config.ConfigBuilder;

import app.ui.fragment.FullScreenListener;

import holder.MediaSelectorCallback;

import app.config3.LegacyHelper;

import model.MultiValueMap;

import app.playback4.MediaResolutionCallback;

import app.settings2.AppSettings;

import uk.co.quarator.httpclient.useragent.UserAgent;
import uk.co.quarator.mediaselector.MediaSelectorClient;
import uk.co.quarator.smpan.d1_2;
import uk.co.quarator.smpan.i3_2;
import uk.co.quarator.smpan.j0_2;

import app.core.util.VariantHolder;

public final class MediaSelectorRequest extends MediaSelector {

    public final String vpid;
    public final UserAgent userAgent;
    public final String mediaSet;
    public MediaSelectorClient selectorClient;
    public j0_2 eventTracker;

    /**
     * Fills in a fixed UserAgent and the media set "mediaset".
     */
    public MediaSelectorRequest(String str, MediaSelectorClient mediaSelectorClient) {
        this(str, new UserAgent("agentName", "versionNumber"), "mediaset", mediaSelectorClient);
    }

    public MediaSelectorRequest(String str, UserAgent userAgent2, String str2, MediaSelectorClient mediaSelectorClient) {
        super(str);
        // Non-final field, so it can be replaced before load. Each load captures the tracker
        // current at that moment.
        eventTracker = new FullScreenListener();
        vpid = str;
        selectorClient = mediaSelectorClient;
        userAgent = userAgent2;
        mediaSet = str2;
    }

    /**
     * super.equals already guarantees the same class, so the cast cannot fail. hashCode uses vpid
     * alone, which stays consistent with this stricter check.
     */
    @Override
    public final boolean equals(Object obj) {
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
        // Built from toString(), so a null vpid becomes the empty string here.
        AppSettings mediaSelectorVpid = new AppSettings(toString(), 4);
        MediaSelectorCallback mediaSelectorCallback = new MediaSelectorCallback(this, mediaResolutionCallback, eventTracker);
        // The client is created on the first load and kept in the field, so later loads reuse it
        // along with its main-looper Handler.
        if (selectorClient == null) {
            d1_2 mediaSelectorConfig = new d1_2();
            i3_2 smpConfig = new i3_2();
            ConfigBuilder configBuilder = new ConfigBuilder(9);
            configBuilder.contentInfo = new MediaSelectorUrls(mediaSelectorConfig, smpConfig, userAgent.toString(), mediaSet);
            selectorClient = new VariantHolder(configBuilder.build(), new Handler(Looper.getMainLooper()), 12);
        }

        LegacyHelper legacyHelper = new LegacyHelper();
        legacyHelper.secondary = new MultiValueMap();
        legacyHelper.tertiary = new LinkedHashMap<>();
        ((MultiValueMap) legacyHelper.secondary).addValue("vpid", mediaSelectorVpid.toString());
        legacyHelper.primary = null;
        AnalyticsHub analyticsHub = new AnalyticsHub(legacyHelper, 14);
        selectorClient.g(analyticsHub, mediaSelectorCallback);
    }
}
