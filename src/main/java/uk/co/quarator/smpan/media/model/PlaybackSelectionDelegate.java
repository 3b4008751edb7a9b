package uk.co.quarator.smpan.media.model;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import app.media.DecoderInfo;
import app.media.MediaMetadata2;
import app.media.MetadataDispatcher;
import app.playback2.ContentId;
import app.playback2.PlayerToken;
import app.playback3.PlaybackSession;
import app.playback4.ActiveConnectionSnapshot;
import app.playback4.AvStatsContext;
import app.playback4.ContentConnections;
import uk.co.quarator.smpan.FailoverContentConnections;
import app.playback4.MediaResolutionCallback;
import app.playback4.MediaResolver;
import app.player.model.ZeroTimeStamp;
import error.ContentNotFoundError;
import error.MediaError;
import eventbus.EventBus;
import navigation.NavigationController;
import uk.co.quarator.smpan.ActiveConnection;
import uk.co.quarator.smpan.ErrorEventSender;
import uk.co.quarator.smpan.ContentSource;
import uk.co.quarator.smpan.Decoder;
import uk.co.quarator.smpan.DecoderFactory;
import uk.co.quarator.smpan.PlayerController;
import uk.co.quarator.smpan.SubtitlesAvailability;

/**
 * The facade's selection of what to play: a play request's media (its session) resolves its
 * connections (a media id through the app's media selector request, an MP4's URL its own), which
 * go to the player core in priority order, one decoder of the content source a connection, the
 * next when one fails; a media that does not resolve puts the player in its error state with the
 * media's error (an id the selector does not know: ContentNotFoundError). A load tells the
 * metadata listeners of the media (and a metadata listener added later too), and posts the
 * decoder's name, the statistics context and, once resolved, the connection and whether the media
 * has subtitles (a captions media).
 */
public final class PlaybackSelectionDelegate {

    private final EventBus eventBus;
    private final NavigationController navigationController;
    private final PlayerController playerController;
    private final ContentSource contentSource;
    private final Handler main = new Handler(Looper.getMainLooper());
    private String loadedId;
    /** Whether the media loaded last is still resolving (its connections not yet with the controller). */
    private boolean resolving;
    private boolean playAsked;
    /** The media's metadata, told last (MetadataDispatcher's mode 1 gives it to a listener added later). */
    public MediaMetadata2 mediaMetadata;
    /** The component's metadata, MetadataDispatcher's mode 0: no load sets it. */
    public Object componentMetadata;

    public PlaybackSelectionDelegate(EventBus eventBus, NavigationController navigationController,
                                     PlayerController playerController, ContentSource contentSource) {
        this.eventBus = eventBus;
        this.navigationController = navigationController;
        this.playerController = playerController;
        this.contentSource = contentSource;
        // a metadata listener added later hears of the media told last (none before a load)
        eventBus.registerProducer(MediaMetadata2.class, new MetadataDispatcher(this, 1));
    }

    /** Loads the session's media, playing it once loaded when the session autoplays (isLive). */
    public void load(PlaybackSession session) {
        String mediaId = session.mediaContentIdentifier.toString();
        ZeroTimeStamp start = new ZeroTimeStamp(Math.max(0, session.loadState.milliseconds));
        loadedId = mediaId;
        resolving = true;
        playAsked = false;
        // A new load clears an earlier play (a play asked for while it resolves: playOnceResolved).
        playerController.autoplay = session.isLive;
        updateMediaMetadata(new MediaMetadata2(session.adBreaks, session.startTimes, session.mediaContentIdentifier,
                session.endTimes, session.errors, session.bufferingState, session.timeoutPolicy, null,
                session.mediaSource, session.metadata));
        // the decoder library the play request names (the stand-in renderer's when it names none)
        eventBus.post(session.playbackConfig != null
                ? new DecoderInfo(session.playbackConfig, session.transferState, new ArrayList<>(session.trackList))
                : new DecoderInfo(new PlayerToken("PlainDecoder"), new ContentId("1.0"), new ArrayList<>()));
        eventBus.post(new AvStatsContext(session.mediaContentIdentifier, null, session.mediaSource,
                session.bufferingState, session.metadata, start));
        session.mediaContentIdentifier.load(new MediaResolutionCallback() {
            @Override
            public void mediaResolutionFailure(MediaError mediaError) {
                main.post(() -> {
                    if (mediaId.equals(loadedId)) {
                        resolving = false;
                        // the player's error whatever it did before (a stopped or ended player
                        // ignores its decoder's errors, not a new media's)
                        new ErrorEventSender(playerController, eventBus, mediaError).send();
                    }
                });
            }

            @Override
            public void mediaResolutionSuccessful(MediaResolver mediaResolver) {
                List<ActiveConnection> connections = new ArrayList<>();
                mediaResolver.setListener(connections::add);
                // A play request's media (ResolvableMediaSource) hands on the selector's connections wrapped.
                MediaResolver connectionsResolved = mediaResolver instanceof FailoverContentConnections
                        ? ((FailoverContentConnections) mediaResolver).wrappedContentConnections : mediaResolver;
                boolean captions = connectionsResolved instanceof ContentConnections
                        && !((ContentConnections) connectionsResolved).captions.isEmpty();
                main.post(() -> play(mediaId, connections, captions, session, start));
            }
        });
    }

    /**
     * A play asked for while the media loaded last resolves plays that media once loaded (not the
     * media loaded before it); it returns whether the play was kept for it.
     */
    public boolean playOnceResolved() {
        playAsked |= resolving;
        return resolving;
    }

    /** Loads the session's media as load does; the full screen is the playout window's. */
    public void loadFullScreen(PlaybackSession session) {
        load(session);
    }

    /** The metadata listeners are told of the media, and so is a metadata listener added later. */
    public void updateMediaMetadata(MediaMetadata2 metadata) {
        // The metadata first: a listener added while it is told (a playout window that its listener
        // puts in a page) hears of this media, not the one before it.
        mediaMetadata = metadata;
        eventBus.post(metadata);
    }

    /** Plays the media's connections, one decoder a connection, the next when one fails. */
    private void play(String mediaId, List<ActiveConnection> connections, boolean captions,
                      PlaybackSession session, ZeroTimeStamp start) {
        if (!mediaId.equals(loadedId)) {
            return;
        }
        resolving = false;
        if (connections.isEmpty()) {
            new ErrorEventSender(playerController, eventBus, ContentNotFoundError.INSTANCE).send();
            return;
        }
        eventBus.post(new ActiveConnectionSnapshot(connections.get(0), start));
        SubtitlesAvailability availability = new SubtitlesAvailability();
        availability.available = captions;
        eventBus.post(availability);
        Iterator<ActiveConnection> next = connections.iterator();
        playerController.load(new DecoderFactory() {
            @Override
            public Decoder createDecoder() {
                return next.hasNext() ? contentSource.decoderFor(next.next()) : null;
            }

            @Override
            public boolean canFailover() {
                return next.hasNext();
            }
        }, session.bufferingState, start);
        // A play asked for while the media resolved plays it.
        if (playAsked) {
            playerController.play();
        }
    }
}
