// Written from its callers (a part of the player library that the repo lacks): only the members
// this app calls. The builder of an on-demand video's play request: with the media selector
// client it is given, forVpid makes the request of a version id (the app's media selector request on
// that client, which the player resolves), reporting to the statistics provider given.
package uk.co.quarator.smpan.video;

import android.content.Context;

import app.core3.ServiceFactory;
import app.media.MediaSelectorRequest;
import app.media.MediaSelectorHolder;
import app.media.MediaType;
import uk.co.quarator.smpan.media.PlayRequestBuilder;
import uk.co.quarator.smpan.stats.av.AVStatisticsProvider;

public final class VODPlayRequestBuilder {

    public final Context context;
    public final ProductName productName;
    public final ProductVersion productVersion;
    private ServiceFactory mediaSelectorClient;

    public VODPlayRequestBuilder(Context context, ProductName productName, ProductVersion productVersion,
                                 Object options) {
        this.context = context;
        this.productName = productName;
        this.productVersion = productVersion;
    }

    public VODPlayRequestBuilder with(ServiceFactory mediaSelectorClient) {
        this.mediaSelectorClient = mediaSelectorClient;
        return this;
    }

    public PlayRequestBuilder forVpid(String vpid, AVStatisticsProvider statisticsProvider) {
        return new PlayRequestBuilder(new MediaSelectorRequest(vpid, mediaSelectorClient), MediaSelectorHolder.secondaryEnvironment, MediaType.VIDEO,
                statisticsProvider);
    }
}
