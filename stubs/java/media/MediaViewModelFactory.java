// Stand-in for the player SDK (the media player library, which no public registry serves): only the
// members this app calls. The SDK's media view-model factory, which the framework's media component
// binder uses as its SMP adapter: playing a programme or an MP4 in a container builds an
// autoplaying play request of that media (PlayRequestBuilder, with the card's title, synopsis,
// image and start: a programme id as the app's media selector request on the app's media selector
// client, its connectivity receiver registered as the app's play-request factory does
// (PlayRequestBuilderFactory, MultiCaseLambda kind 5, out of the build); an MP4's URL as its one
// connection, PlainMediaResolver) puts the player's embedded playout window (its controls) in the
// container and loads the request into the app's player; stopping stops it when that media is the
// one loaded.
package media;

import android.view.ViewGroup;

import app.compat.AppUtils;
import app.core3.ServiceFactory;
import echo.EchoStatsHandle;
import app.media.MediaSelector;
import app.media.MediaSelectorHolder;
import app.media.MediaSelectorRequest;
import app.media.MediaType;
import app.media.NullableText;
import app.media.PlainMediaResolver;
import app.media.PlaybackPosition;
import app.playback3.PlaybackSession;
import app.player.plugins.ScaleSpec;
import uk.co.quarator.maf.smp.SMPAdapter;
import uk.co.quarator.smpan.SmpPlayer;
import uk.co.quarator.smpan.media.PlayRequestBuilder;

public final class MediaViewModelFactory implements SMPAdapter {

    private final SmpPlayer player;
    private final EchoStatsHandle stats;
    private final ServiceFactory mediaSelectorClient;
    private String loadedId;

    public MediaViewModelFactory(SmpPlayer player, EchoStatsHandle stats, ServiceFactory mediaSelectorClient) {
        this.player = player;
        this.stats = stats;
        this.mediaSelectorClient = mediaSelectorClient;
    }

    @Override
    public void playBBCAudioMediaInPlayoutWindow(ViewGroup container, String programmeId, String title, String synopsis, String imgUrl, long playFrom, float aspectRatio) {
        play(container, selector(container, programmeId), MediaType.AUDIO, title, synopsis, imgUrl, playFrom, aspectRatio);
    }

    @Override
    public void playBBCVideoMediaInPlayoutWindow(ViewGroup container, String programmeId, String title, String synopsis, String imgUrl, long playFrom, float aspectRatio) {
        play(container, selector(container, programmeId), MediaType.VIDEO, title, synopsis, imgUrl, playFrom, aspectRatio);
    }

    @Override
    public void playMP4VideoMediaInPlayoutWindow(ViewGroup container, String videoUrl, String title, String synopsis, String imgUrl, long playFrom, float aspectRatio) {
        play(container, new PlainMediaResolver(videoUrl), MediaType.VIDEO, title, synopsis, imgUrl, playFrom, aspectRatio);
    }

    @Override
    public void stopMedia(String id) {
        if (player != null && id != null && id.equals(loadedId)) {
            player.stop();
            loadedId = null;
        }
    }

    /** A programme id, whose connections the request asks the media selector for. */
    private MediaSelector selector(ViewGroup container, String programmeId) {
        MediaSelectorRequest request = new MediaSelectorRequest(programmeId, mediaSelectorClient);
        AppUtils.registerConnectivityReceiver(request, container.getContext().getApplicationContext());
        return request;
    }

    private void play(ViewGroup container, MediaSelector media, MediaType avType, String title, String synopsis, String imgUrl, long playFrom, float aspectRatio) {
        String id = media.toString();
        if (player == null) {
            return;
        }
        if (loadedId != null && !loadedId.equals(id)) {
            player.stop();
        }
        loadedId = id;
        PlayRequestBuilder builder = new PlayRequestBuilder(media, MediaSelectorHolder.secondaryEnvironment, avType, null);
        builder.autoplay = true;
        builder.title = new NullableText(title);
        builder.synopsis = new NullableText(synopsis);
        if (imgUrl != null) {
            builder.imageUrl = new NullableText(imgUrl);
        }
        if (playFrom > 0) {
            builder.startPosition = new PlaybackPosition(playFrom);
        }
        PlaybackSession session = builder.build();
        player.embeddedPlayoutWindow(session, new ScaleSpec(aspectRatio, false)).attachTo(container);
        player.load(session);
    }
}
