// Stand-in for the player SDK's facade (SMPFacade, whose wiring needs some forty types that exist
// nowhere: PlaybackSelectionDelegate, MediaLayer, playout.*, navigation.* ...):
// the player that SMPBuilder builds, on the first commit's player core. Loading a media asks it for
// its connections (a media id: the app's media selector request, app.media.MediaSelectorRequest,
// through the app's media selector client; an MP4's URL of PlainMediaResolver gives its own), and
// hands them to the PlayerController in priority order, one decoder (PlainDecoder, or the one the
// decoder factory that the play request's decoder selector gave the connection makes) a connection; the
// controller's state changes reach the registered listeners through the facade's own listener
// adapter (SMPListenerAdapter); a media that does not resolve puts the player in its error state
// with the media's error (an id the selector does not know: ContentNotFoundError). A load tells the metadata listeners of the
// media, and the decoder's name (DecoderInfo) and the connection resolved go on the player's bus;
// loading with autoplay is the play intent; a metadata listener added after a load is told of the
// media loaded. Media with a captions media (the selector's kind
// "captions", app.playback4.ContentConnections) has subtitles, which the facade's subtitle delegate turns on and off. The statistics
// that the app's player code builds
// (TelemetryManager: heartbeats, play intent, play success) go to the statistics service (the
// setting media_stats_base_endpoint), and so do the buffering, seek, error, end, stop and periodic
// position (every second while playing) statistics of the facade's StatisticsSender, to the play
// request's AV statistics provider (when it names none, the
// player's CommonAvReporter). The player registers the app's phone-state receiver
// (SystemEventReceiver), which pauses it when a call rings.
package uk.co.quarator.smpan;

import android.content.Context;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.telephony.TelephonyManager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.Executors;

import app.media.DecoderInfo;
import app.media.MediaMetadata2;
import app.playback2.ContentId;
import app.playback2.PlayerToken;
import app.playback4.ActiveConnectionSnapshot;
import app.playback4.AvStatsContext;
import app.playback4.ContentConnections;
import app.playback4.MediaResolutionCallback;
import app.playback4.MediaResolver;
import android.support.v4.media.b_2;
import app.playback3.PlaybackSession;
import app.player.plugins.ScaleSpec;
import app.receiver.SystemEventReceiver;
import artwork.ArtworkLoader;
import embedded.EmbeddedPlayoutWindow;
import navigation.NavigationController;
import pluginapi.Plugin;
import app.player.model.TimeStamp;
import app.player.model.ZeroTimeStamp;
import error.ContentNotFoundError;
import error.MediaError;
import eventbus.EventBus;
import executors.DefaultPeriodicExecutor;
import media.PlayerConfiguration;
import settings.SubtitlesSettingsRepository;
import media.PlayerPlugin;
import timing.Duration2;
import uk.co.quarator.smpan.stats.StatisticsSender;
import uk.co.quarator.smpan.stats.ui.UserInteractionStatisticsProvider;
import uk.co.quarator.smpan.subtitles.SubtitleDelegate;
import uk.co.quarator.smpan.ui.systemui.SystemUIControlPluginFactory;

public final class PlainSmpPlayer implements SmpPlayer, SmpPlayerApi {

    private final Context context;
    private final EventBus eventBus = new EventBus();
    private final PlayerController controller =
            new PlayerController(eventBus, new DefaultPeriodicExecutor(), new Duration2(1000), new Duration2(60000));
    private final Handler main = new Handler(Looper.getMainLooper());
    /** The facade's listener adapter: the listeners hear of the controller's states on the bus. */
    private final SMPListenerAdapter listeners = new SMPListenerAdapter(eventBus);
    private final TelemetryManager telemetry;
    private final CommonAvReporter reporter;
    private final StatisticsSender statistics;
    private String loadedId;
    /** Whether the media loaded last is resolving, and whether play was asked for meanwhile. */
    private boolean resolving;
    private boolean playAsked;
    /** The full screen of the player's playout windows, and the plugins registered for them. */
    private final NavigationController navigation = new NavigationController();
    private final List<Plugin> registeredPlugins = new ArrayList<>();
    /** The artwork of the playout windows' placeholders. */
    private final ArtworkLoader artworkLoader;

    /** The facade's subtitle delegate: subtitles on or off (the user's choice) and their availability. */
    private final SubtitleDelegate subtitles = new SubtitleDelegate(new SubtitlesSettingsRepository(), eventBus);

    PlainSmpPlayer(Context context, String appName, String appVersion,
                   UserInteractionStatisticsProvider userInteractionStatistics,
                   PlayerConfiguration configuration, List<PlayerPlugin> plugins, ArtworkLoader artworkLoader) {
        this.context = context;
        this.artworkLoader = artworkLoader;
        reporter = new CommonAvReporter(setting("media_stats_base_endpoint"), appName,
                appVersion, new StatsUrlSender(Executors.newSingleThreadExecutor()));
        statistics = new StatisticsSender(userInteractionStatistics, new Duration2(1000), new DefaultPeriodicExecutor(), eventBus);
        telemetry = new TelemetryManager(this, reporter, eventBus,
                new HeartbeatScheduler(new DefaultPeriodicExecutor()), () -> new TimeStamp(SystemClock.uptimeMillis()));
        // The player's own plugin: the system bars hide with the chrome in full screen.
        registeredPlugins.add(new SystemUIControlPluginFactory());
        // The app's phone-state receiver pauses the player when a call rings.
        context.registerReceiver(new SystemEventReceiver(this), new IntentFilter(TelephonyManager.ACTION_PHONE_STATE_CHANGED));
    }

    private String setting(String name) {
        return context.getString(context.getResources().getIdentifier(name, "string", context.getPackageName()));
    }

    public PlayerController controller() {
        return controller;
    }

    public String loadedId() {
        return loadedId;
    }

    /**
     * Loads a play request's media (audio or video): the media resolves its connections (a media id
     * through the app's media selector request); an autoplaying request plays once a decoder is
     * ready, from its start position; a media that does not resolve puts the player in its error
     * state with the media's error.
     */
    @Override
    public void load(PlaybackSession session) {
        load(session, session.isLive);
    }

    /** Loads a play request's media, playing it once loaded when autoplay is set. */
    public void load(PlaybackSession session, boolean autoplay) {
        statistics.update(session.statsProvider != null ? session.statsProvider : reporter);
        String mediaId = session.mediaContentIdentifier.toString();
        ZeroTimeStamp start = new ZeroTimeStamp(Math.max(0, session.loadState.milliseconds));
        loadedId = mediaId;
        // A new load clears an earlier play; a play asked for while the media resolves (the playout
        // window's play) makes it play once loaded.
        controller.autoplay = false;
        resolving = true;
        playAsked = false;
        MediaMetadata2 metadata = new MediaMetadata2(session.adBreaks, session.startTimes, session.mediaContentIdentifier,
                session.endTimes, session.errors, session.bufferingState, session.timeoutPolicy, null,
                session.mediaSource, session.metadata);
        eventBus.post(metadata);
        // A metadata listener added later (a playout window shown after the load) is told of it too.
        eventBus.registerProducer(MediaMetadata2.class, listener -> listener.invoke(metadata));
        eventBus.post(new DecoderInfo(new PlayerToken("PlainDecoder"), new ContentId("1.0"), new ArrayList<>()));
        eventBus.post(new AvStatsContext(session.mediaContentIdentifier, null, session.mediaSource,
                session.bufferingState, session.metadata, start));
        session.mediaContentIdentifier.load(new MediaResolutionCallback() {
            @Override
            public void mediaResolutionFailure(MediaError mediaError) {
                main.post(() -> {
                    if (mediaId.equals(loadedId)) {
                        resolving = false;
                        controller.fsm.currentState.errorEvent(mediaError);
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
                main.post(() -> play(mediaId, connections, captions, session, start, autoplay));
            }
        });
    }

    /** Plays the media's connections, one decoder a connection, the next when one fails. */
    private void play(String mediaId, List<ActiveConnection> connections, boolean captions,
                      PlaybackSession session, ZeroTimeStamp start, boolean autoplay) {
        if (!mediaId.equals(loadedId)) {
            return;
        }
        resolving = false;
        if (connections.isEmpty()) {
            controller.fsm.currentState.errorEvent(ContentNotFoundError.INSTANCE);
            return;
        }
        eventBus.post(new ActiveConnectionSnapshot(connections.get(0), start));
        SubtitlesAvailability availability = new SubtitlesAvailability();
        availability.available = captions;
        eventBus.post(availability);
        Iterator<ActiveConnection> next = connections.iterator();
        controller.load(new DecoderFactory() {
            @Override
            public Decoder createDecoder() {
                if (!next.hasNext()) {
                    return null;
                }
                // A play request's decoder selector gives a connection its decoder factory.
                ActiveConnection connection = next.next();
                return connection.decoderFactory != null ? connection.decoderFactory.createDecoder(connection.href)
                        : new PlainDecoder(connection.href);
            }

            @Override
            public boolean canFailover() {
                return next.hasNext();
            }
        }, session.bufferingState, start);
        // A play asked for while the media resolved plays it.
        if (autoplay || playAsked) {
            controller.play();
        }
    }

    @Override
    public void play() {
        // A play while the media resolves plays it once loaded (not the media loaded before it).
        if (resolving) {
            playAsked = true;
            return;
        }
        controller.play();
    }

    @Override
    public void pause() {
        controller.pause();
    }

    /** Loads the media as load does; the full screen is the playout window's (its full-screen button). */
    @Override
    public void loadFullScreen(PlaybackSession session) {
        load(session);
    }

    @Override
    public void registerPlugin(Plugin plugin) {
        registeredPlugins.add(plugin);
    }

    @Override
    public NavigationController fullScreenNavigationController() {
        return navigation;
    }

    @Override
    public List<Plugin> registeredPlugins() {
        return registeredPlugins;
    }

    @Override
    public EmbeddedPlayoutWindow embeddedPlayoutWindow(PlaybackSession session) {
        return embeddedPlayoutWindow(session, ScaleSpec.EMPTY);
    }

    /**
     * The first commit's playout window (android.support.v4.media.b_2), its slots as the facade
     * (SMPFacade) sets them; the presenter context is the player itself.
     */
    @Override
    public EmbeddedPlayoutWindow embeddedPlayoutWindow(PlaybackSession session, ScaleSpec scaleSpec) {
        b_2 window = new b_2();
        window.e = this;
        window.h = this;
        window.v = this;
        window.w = session;
        window.c = artworkLoader;
        window.x = navigation;
        window.y = session.timeoutPolicy;
        window.m = scaleSpec;
        return window;
    }

    @Override
    public void addErrorStateListener(ErrorListener errorListener) {
        listeners.addErrorStateListener(errorListener);
    }

    @Override
    public void removeErrorStateListener(ErrorListener errorListener) {
        listeners.removeErrorStateListener(errorListener);
    }

    @Override
    public void addProgressListener(ProgressListener progressListener) {
        listeners.addProgressListener(progressListener);
    }

    @Override
    public void removeProgressListener(ProgressListener progressListener) {
        listeners.removeProgressListener(progressListener);
    }

    @Override
    public void seekTo(ZeroTimeStamp position) {
        controller.seekTo(position);
    }

    @Override
    public void stop() {
        controller.stop();
    }

    @Override
    public void setVolume(float volume) {
        controller.setVolume(volume);
    }

    @Override
    public void subtitlesOn() {
        subtitles.subtitlesOn();
    }

    @Override
    public void subtitlesOff() {
        subtitles.subtitlesOff();
    }

    @Override
    public void addEndedListener(EndedListener endedListener) {
        listeners.addEndedListener(endedListener);
    }

    @Override
    public void removeEndedListener(EndedListener endedListener) {
        listeners.removeEndedListener(endedListener);
    }

    @Override
    public void addLoadingListener(LoadingListener loadingListener) {
        listeners.addLoadingListener(loadingListener);
    }

    @Override
    public void removeLoadingListener(LoadingListener loadingListener) {
        listeners.removeLoadingListener(loadingListener);
    }

    @Override
    public void addPausedListener(PausedListener pausedListener) {
        listeners.addPauseStateChangeListener(pausedListener);
    }

    @Override
    public void removePausedListener(PausedListener pausedListener) {
        listeners.removePausedStateListener(pausedListener);
    }

    @Override
    public void addPlayingListener(PlayingListener playingListener) {
        listeners.addPlayStateChangeListener(playingListener);
    }

    @Override
    public void removePlayingListener(PlayingListener playingListener) {
        listeners.removePlayingStateListener(playingListener);
    }

    @Override
    public void addStoppingListener(StoppedListener stoppedListener) {
        listeners.addStoppedListener(stoppedListener);
    }

    @Override
    public void removeStoppingListener(StoppedListener stoppedListener) {
        listeners.removeStoppedListener(stoppedListener);
    }

    @Override
    public void addSubtitlesStatusListener(SubtitlesStatusListener subtitlesStatusListener) {
        subtitles.addSubtitlesStatusListener(subtitlesStatusListener);
    }

    @Override
    public void removeSubtitleStatusListener(SubtitlesStatusListener subtitlesStatusListener) {
        subtitles.removeSubtitlesStatusListener(subtitlesStatusListener);
    }

    @Override
    public void addMetadataListener(MetadataListener metadataListener) {
        listeners.addMetadataListener(metadataListener);
    }

    @Override
    public void removeMetadataListener(MetadataListener metadataListener) {
        listeners.removeMetadataListener(metadataListener);
    }

    @Override
    public void addUnpreparedListener(UnpreparedListener unpreparedListener) {
        listeners.addUnpreparedListener(unpreparedListener);
    }

    @Override
    public void removeUnpreparedListener(UnpreparedListener unpreparedListener) {
        listeners.removeUnpreparedListener(unpreparedListener);
    }
}
