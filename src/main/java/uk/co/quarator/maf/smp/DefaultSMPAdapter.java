/*
 * Plays media in an embedded playout window inside a caller's view group, through one SmpPlayer.
 * Each play method builds a media selector: a request from a programme id, or a plain resolver
 * from a URL. playInPlayoutWindow then stops current playback, builds a session and swaps the new
 * window into the container. A metadata listener keeps the latest media identifier, so stopMedia
 * stops playback only when its id matches.
 */
package uk.co.quarator.maf.smp;

import android.view.ViewGroup;

import app.playback3.PlaybackSession;

import app.media.MediaSelector;
import app.media.PlainMediaResolver;
import app.media.MediaSelectorRequest;
import app.media.PlaybackPosition;
import app.media.NullableText;
import app.media.MediaType;
import app.media.MediaSelectorHolder;
import app.media.MediaMetadata2;

import uk.co.quarator.httpclient.useragent.UserAgent;
import uk.co.quarator.smpan.MetadataListener;
import uk.co.quarator.smpan.media.PlayRequestBuilder;
import uk.co.quarator.smpan.SmpPlayer;

import embedded.EmbeddedPlayoutWindow;

import app.player.plugins.ScaleSpec;

public class DefaultSMPAdapter implements SMPAdapter {

    private SmpPlayer smp;
    /**
     * Set by the metadata listener on each media update, and null until the first one.
     */
    private MediaSelector identifier;
    private boolean playInFullScreen;
    private static final float ASPECT_RATIO_16_9 = 16f / 9f;

    public DefaultSMPAdapter(SmpPlayer smpPlayer, boolean playInFullScreen) {
        this.smp = smpPlayer;
        smp.addMetadataListener(new MetadataListener() {
            @Override
            public void mediaUpdated(MediaMetadata2 newMetadata) {
                identifier = newMetadata.mediaContentIdentifier;
            }
        });
        this.playInFullScreen = playInFullScreen;
    }

    @Override
    public void playBBCAudioMediaInPlayoutWindow(ViewGroup container, String programmeId,
                                                 String title, String synopsis, String imgUrl,
                                                 long playFrom, float aspectRatio) {
        // Both programme-id methods build the same request: the id, a fixed "maf" agent with
        // version "?", and the "mobile-phone-main" string.
        playInPlayoutWindow(container, title, synopsis, imgUrl, playFrom, aspectRatio,
                new MediaSelectorRequest(programmeId, new UserAgent("maf", "?"), "mobile-phone-main", null));
    }

    @Override
    public void playBBCVideoMediaInPlayoutWindow(ViewGroup container, String programmeId,
                                                 String title, String synopsis, String imgUrl,
                                                 long playFrom, float aspectRatio) {
        playInPlayoutWindow(container, title, synopsis, imgUrl, playFrom, aspectRatio,
                new MediaSelectorRequest(programmeId, new UserAgent("maf", "?"), "mobile-phone-main", null));
    }

    public void playInPlayoutWindow(ViewGroup container, String title, String synopsis, String imgUrl,
                                    long playFrom, float aspectRatio, MediaSelector mediaSelector) {
        // Stopping first means that whatever was started before ends before the new item plays.
        smp.stop();

        PlayRequestBuilder builder = new PlayRequestBuilder(mediaSelector,
                MediaSelectorHolder.secondaryEnvironment, MediaType.VIDEO, null);
        builder.autoplay = true;
        builder.title = new NullableText(title);
        builder.synopsis = new NullableText(synopsis);

        // A null image URL, or a playFrom of zero or less, leaves that builder field unset, so
        // playFrom 0 starts from the builder's default position.
        if (imgUrl != null) {
            builder.imageUrl = new NullableText(imgUrl);
        }

        if (playFrom > 0) {
            builder.startPosition = new PlaybackPosition(playFrom);
        }

        PlaybackSession playbackSession = builder.build();

        // The full-screen flag fixed at construction applies to every window this adapter creates.
        ScaleSpec scaleSpec = new ScaleSpec(aspectRatio, playInFullScreen);
        EmbeddedPlayoutWindow playoutWindow = smp.embeddedPlayoutWindow(playbackSession, scaleSpec);

        // Clearing the container before attaching leaves the new window as its only child, so
        // repeated plays do not stack windows.
        container.removeAllViews();
        ((android.support.v4.media.b_2) playoutWindow).a(container);
    }

    @Override
    public void playMP4VideoMediaInPlayoutWindow(ViewGroup container, String url, String title,
                                                 String synopsis, String imgUrl, long playFrom,
                                                 float aspectRatio) {
        playInPlayoutWindow(container, title, synopsis, imgUrl, playFrom, aspectRatio,
                new PlainMediaResolver(url));
    }

    @Override
    public void stopMedia(String id) {
        // Compares against the string form of the latest identifier. With no metadata yet, or with
        // other media playing, the call does nothing.
        if (identifier != null && id.contentEquals(identifier.toString())) {
            smp.stop();
        }
    }

}
