package uk.co.quarator.smpan.media;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.media.MediaSelector;
import app.media.MediaSelectorHolder;
import app.media.MediaType;
import app.media.NullableText;
import app.media.PlaybackPosition;
import app.playback2.ContentId;
import app.playback2.PlayRequestMetadatum;
import app.playback2.PlayerToken;
import app.playback3.PlaybackSession;
import app.web.AppStatsLabels;
import mode.PlaybackMode;
import reporting.ReportingTimer;
import uk.co.quarator.smpan.stats.av.AVStatisticsProvider;

/**
 * A play request: the media (its id, on demand or live, audio or video) and the statistics it
 * reports to, then what the caller sets (autoplay, title, synopsis, image, start position, the
 * decoder library and its request metadata); build() makes the player's session of it.
 */
public final class PlayRequestBuilder {

    public final MediaSelector mediaContentIdentifier;
    public final MediaSelectorHolder mediaType;
    public final MediaType avType;
    public final AVStatisticsProvider avStatisticsProvider;
    public boolean autoplay;
    public NullableText title;
    public NullableText synopsis;
    public NullableText imageUrl;
    /** UNSET (the default) starts at the beginning. */
    public PlaybackPosition startPosition = PlaybackPosition.UNSET;
    /** The player's theme for the media (the SMP adapter's). */
    public ReportingTimer theme;
    /** The media's guidance message (the lesson media cell's). */
    public NullableText guidance;
    /** The app's labels for the media's statistics: the session's metadata. */
    public AppStatsLabels statsLabels = new AppStatsLabels(Collections.emptyMap());
    /** How the video fits the player's view (the lesson media cell's: centre fit). */
    public PlaybackMode playbackMode;
    public PlayerToken libraryName;
    public ContentId libraryVersion;
    public List<PlayRequestMetadatum> playRequestMetadata = new ArrayList<>();

    public PlayRequestBuilder(MediaSelector mediaContentIdentifier, MediaSelectorHolder mediaType, MediaType avType,
                              AVStatisticsProvider avStatisticsProvider) {
        this.mediaContentIdentifier = mediaContentIdentifier;
        this.mediaType = mediaType;
        this.avType = avType;
        this.avStatisticsProvider = avStatisticsProvider;
    }

    /**
     * The session's fields hold the request under the names it has: its four texts after the id
     * are the title, the synopsis, the episode pid (none here) and the image; loadState is the
     * start position, bufferingState on demand or live, timeoutPolicy the theme, mediaSource audio or
     * video, isLive the autoplay, playbackConfig and transferState the decoder library's name and version.
     */
    public PlaybackSession build() {
        return new PlaybackSession(mediaContentIdentifier, title, synopsis, null, imageUrl, null, startPosition, null,
                mediaType, null, theme, avType, autoplay, statsLabels, avStatisticsProvider,
                libraryName, libraryVersion, playRequestMetadata);
    }
}
