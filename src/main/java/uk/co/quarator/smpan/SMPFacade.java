/*
 * Implements SmpPlayer as a facade over playback collaborators that the constructor builds and
 * wires to one shared EventBus. Transport commands (pause, stop, seek, rate, volume) go to a
 * PlayerController. Loading goes through a PlaybackSelectionDelegate that is handed that same
 * controller. Listener registration goes to SMPListenerAdapter, except subtitle status, which goes
 * to SubtitleDelegate. Plugins live in a PlayerEventDispatcher list. On each call, playoutWindow
 * and embeddedPlayoutWindow assemble fresh presentation objects from the injected factories,
 * navigation controller and artwork loader.
 */
package uk.co.quarator.smpan;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

import org.jetbrains.annotations.NotNull;

import app.playback.events.AccessibilityOptions;
import annotations.ComponentAnnotation;
import artwork.ArtworkLoader;
import timesource.Clock;
import app.model2.NationDao;
import embedded.EmbeddedPlayoutWindow;
import eventbus.EventBus;
import eventbus.EventListener;
import app.cytavo.InfoEvent;
import app.cytavo.PlayerLifecycleEvent;
import app.logging.Logger;
import app.media.MediaMetadata2;
import app.player.model.PlaybackRate;
import app.player.model.ZeroTimeStamp;
import navigation.FullScreenOnlyAction;
import navigation.NavigationController;
import app.playback.Playable;
import app.playback3.PlaybackSession;
import pluginapi.Plugin;
import playout.PlayoutWindow;
import playout.PresenterFactory;
import playout.ViewFactory;
import app.player.plugins.PlayerEventDispatcher;
import app.player.plugins.ScaleSpec;
import app.player.PlayoutPresenterContext;
import app.playback2.ProgressTracker;
import settings.SubtitlesSettingsRepository;
import surfaces.PlayerHolder;
import timing.Duration2;
import timing.PeriodicExecutor;
import uk.co.quarator.smpan.logging.DeveloperLog;
import uk.co.quarator.smpan.media.model.PlaybackSelectionDelegate;
import uk.co.quarator.smpan.stats.StatisticsSender;
import uk.co.quarator.smpan.stats.ui.UserInteractionStatisticsProvider;
import uk.co.quarator.smpan.subtitles.SubtitleDelegate;
import uk.co.quarator.smpan.ui.medialayer.MediaLayer;
import uk.co.quarator.smpan.ui.medialayer.MediaLayerSurfaceFactory;
import app.volume.VolumeControlScene;

@ComponentAnnotation
public final class SMPFacade implements SmpPlayer {

    /**
     * Loading and play resolution go through this delegate, which shares playerController with the
     * facade, so both drive one controller.
     */
    private final PlaybackSelectionDelegate playbackSelectionDelegate;
    private final VolumeControlHub volumeControlDelegate;
    /**
     * Receives every listener add and remove except subtitle status; it was built on the shared
     * event bus.
     */
    private final SMPListenerAdapter smpListenerAdapter;
    private final SubtitleDelegate subtitleDelegate;
    private final TelemetryManager telemetryManager;
    /**
     * Its listeners list is both the plugin registry that registeredPlugins returns and the list
     * that registerPlugin appends to.
     */
    private final PlayerEventDispatcher pluginRegistry;
    private final DecoderLoggerAdapter decoderLoggerAdapter;
    private final ArtworkLoader artworkFetcher;
    private final PresenterFactory presenterFactory;
    private final ViewFactory viewFactory;
    private final AccessibilityOptions accessibility;
    private final VolumeControlScene volumeControlScene;
    /**
     * The full-screen and embedded UI option sets are combined with the navigation controller into
     * a NationDao by playoutWindow.
     */
    private final Playable fullScreenUiConfigOptions;
    private final Playable embeddedUiConfigOptions;
    private final PlayerHolder canManageSurfaces;
    private final EventBus eventBus;
    private PlayerController playerController;
    private StatisticsSender statisticsSender;
    private MediaLayerSurfaceFactory mediaLayerMediaRenderingSurfaceFactory;
    private DeveloperLog developerLog;
    private EventListener subtitlesOnOffConsumer;
    /**
     * Starts at 1.0, normal speed; it is read and replaced only through the static accessors
     * below.
     */
    private PlaybackRate lastKnownPlaybackRate = new PlaybackRate(1.0f);
    /**
     * A mutable list exposed by reference through a static accessor, so outside code can add or
     * remove trackers in place.
     */
    private List<ProgressTracker> playbackRateListeners = new ArrayList<>();
    /**
     * The lifecycle listener that is registered on the event bus for PlayerLifecycleEvent at the
     * end of construction.
     */
    private EventListener consumer;

    private SubtitlesSettingsRepository subtitlesSettingsRepository;

    /**
     * Holds the full-screen-only navigation controller from the constructor;
     * fullScreenNavigationController returns it, and it is also given to the selection delegate
     * and to both kinds of playout window.
     */
    private NavigationController UINavigationController;

    private FullScreenOnlyAction fullScreenOnlyAction;
    private Executor executor;
    private ProgressTracker progressRatePeriodicMonitor;

    /**
     * Many parameters are not kept as fields and are only forwarded to the collaborators created
     * below, such as PlayerController, StatisticsSender, DeveloperLog and TelemetryManager. Field
     * assignments come first, then the collaborators in dependency order, and listener
     * registration last.
     */
    public SMPFacade(
            LoadState idleLoadState,
            Logger logger,
            UserInteractionStatisticsProvider userInteractionStatisticsProvider,
            PeriodicExecutor progressSnapshotPeriodicExecutor,
            Duration2 bufferingDebounceDelay,
            Duration2 progressSnapshotInterval,
            PlayerHolder canManageSurfaces,
            Clock clock,
            SubtitlesSettingsRepository subtitlesSettingsRepository,
            ArtworkLoader artworkFetcher,
            NavigationController fullScreenOnlyNavigationController,
            EventBus eventBus,
            FullScreenOnlyAction fullScreenOnlyAction,
            Executor executor,
            Playable embeddedUiConfigOptions,
            Playable fullScreenUiConfigOptions,
            Duration2 seekDistance,
            ChapterPages trackChapterPages,
            ContentSource contentSource,
            Duration2 presentationLayerTimeout,
            CommonAvReporting commonAvReporting,
            AuthSession authSession,
            VolumeControlScene volumeControlScene,
            AccessibilityOptions accessibility,
            ViewFactory viewFactory,
            PresenterFactory presenterFactory,
            MediaLayerSurfaceFactory mediaLayerMediaRenderingSurfaceFactory,
            DecoderLoggerAdapter decoderLoggerAdapter,
            ProgressTracker progressRatePeriodicMonitor) {

        this.canManageSurfaces = canManageSurfaces;
        this.subtitlesSettingsRepository = subtitlesSettingsRepository;
        this.artworkFetcher = artworkFetcher;
        this.UINavigationController = fullScreenOnlyNavigationController;
        this.fullScreenOnlyAction = fullScreenOnlyAction;
        this.eventBus = eventBus;
        this.executor = executor;
        this.embeddedUiConfigOptions = embeddedUiConfigOptions;
        this.fullScreenUiConfigOptions = fullScreenUiConfigOptions;
        this.volumeControlScene = volumeControlScene;
        this.accessibility = accessibility;
        this.viewFactory = viewFactory;
        this.presenterFactory = presenterFactory;
        this.mediaLayerMediaRenderingSurfaceFactory = mediaLayerMediaRenderingSurfaceFactory;
        this.decoderLoggerAdapter = decoderLoggerAdapter;
        this.progressRatePeriodicMonitor = progressRatePeriodicMonitor;

        // Has to exist before the PlaybackSelectionDelegate, which takes it as an argument; the
        // periodic executor is shared with StatisticsSender.
        playerController = new PlayerController(idleLoadState, progressSnapshotPeriodicExecutor, bufferingDebounceDelay, eventBus, seekDistance, trackChapterPages, contentSource, presentationLayerTimeout, decoderLoggerAdapter);
        statisticsSender = new StatisticsSender(userInteractionStatisticsProvider, progressSnapshotInterval, progressSnapshotPeriodicExecutor, eventBus);

        this.playbackSelectionDelegate = new PlaybackSelectionDelegate(eventBus, fullScreenOnlyNavigationController, playerController, contentSource);

        developerLog = new DeveloperLog(logger, eventBus);
        smpListenerAdapter = new SMPListenerAdapter(eventBus);
        pluginRegistry = new PlayerEventDispatcher(this, executor);

        subtitleDelegate = new SubtitleDelegate(subtitlesSettingsRepository, eventBus);
        volumeControlDelegate = new VolumeControlHub(eventBus);
        // Like the dispatcher above, TelemetryManager is given this facade itself, along with the
        // reporting, auth session, clock and progress monitor.
        telemetryManager = new TelemetryManager(this, commonAvReporting, eventBus, authSession, clock, progressRatePeriodicMonitor);

        // The PlayerEventListener is given this facade and a fixed argument of 2; it receives
        // events only once it is registered on the next line.
        consumer = new PlayerEventListener(this, 2);

        eventBus.register(PlayerLifecycleEvent.class, consumer);
        // Because the developer log is bound last, every delegate already exists when it attaches
        // to this facade's player states.
        developerLog.bindPlayerStates(logger, this);
    }

    /**
     * A static accessor that lets code outside this class read the private lastKnownPlaybackRate;
     * the setter accessor below is the only shown way it changes.
     */
    public static PlaybackRate access$getLastKnownPlaybackRate$p(SMPFacade sMPFacade) {
        return sMPFacade.lastKnownPlaybackRate;
    }

    public static List<ProgressTracker> access$getPlaybackRateListeners$p(SMPFacade sMPFacade) {
        return sMPFacade.playbackRateListeners;
    }

    public static void access$setLastKnownPlaybackRate$p(SMPFacade sMPFacade, PlaybackRate playbackRate) {
        sMPFacade.lastKnownPlaybackRate = playbackRate;
    }

    /**
     * The only condition checked is playbackSession.isLive: a live session posts an InfoEvent on
     * the bus, and any other session posts nothing.
     */
    private void announcePlayIntentIfLoadingForAutoPlay(PlaybackSession playbackSession) {
        if (playbackSession.isLive) {
            this.eventBus.post(new InfoEvent());
        }
    }

    /**
     * The add and remove methods that follow forward to SMPListenerAdapter one to one; only
     * subtitle status listeners go elsewhere, to SubtitleDelegate.
     */
    @Override
    public final void addEndedListener(EndedListener endedListener) {
        this.smpListenerAdapter.addEndedListener(endedListener);
    }

    @Override
    public void addErrorStateListener(ErrorListener listener) {
        this.smpListenerAdapter.addErrorStateListener(listener);
    }

    @Override
    public final void addLoadingListener(LoadingListener loadingListener) {
        this.smpListenerAdapter.addLoadingListener(loadingListener);
    }

    @Override
    public void addMediaEncodingListener(MediaEncodingListener mediaEncodingListener) {
        this.smpListenerAdapter.addMediaEncodingListener(mediaEncodingListener);
    }

    @Override
    public final void addMetadataListener(MetadataListener metadataListener) {
        this.smpListenerAdapter.addMetadataListener(metadataListener);
    }

    @Override
    public final void addPausedListener(PausedListener pausedListener) {
        // The adapter's method names differ from the facade's: paused listeners go to
        // addPauseStateChangeListener and playing listeners to addPlayStateChangeListener.
        this.smpListenerAdapter.addPauseStateChangeListener(pausedListener);
    }

    @Override
    public final void addPlayingListener(PlayingListener playingListener) {
        this.smpListenerAdapter.addPlayStateChangeListener(playingListener);
    }

    @Override
    public final void addProgressListener(ProgressListener progressListener) {
        this.smpListenerAdapter.addProgressListener(progressListener);
    }

    @Override
    public final void addStoppingListener(StoppedListener stoppedListener) {
        this.smpListenerAdapter.addStoppedListener(stoppedListener);
    }

    @Override
    public void addSubtitlesStatusListener(SubtitlesStatusListener subtitlesStatusListener) {
        this.subtitleDelegate.addSubtitlesStatusListener(subtitlesStatusListener);
    }

    @Override
    public void addUnpreparedListener(UnpreparedListener listener) {
        this.smpListenerAdapter.addUnpreparedListener(listener);
    }

    /**
     * Each call builds a new DecoderSelector over this facade, the surface factory and the surface
     * holder, so every playout window gets its own media layer.
     */
    public MediaLayer createMediaLayer() {
        return new DecoderSelector(this, mediaLayerMediaRenderingSurfaceFactory, canManageSurfaces);
    }

    @Override
    public EmbeddedPlayoutWindow embeddedPlayoutWindow(PlaybackSession session) {
        // Delegates to the two-argument overload with ScaleSpec.EMPTY as the scale.
        return this.embeddedPlayoutWindow(session, ScaleSpec.EMPTY);
    }

    @Override
    public NavigationController fullScreenNavigationController() {
        return UINavigationController;
    }

    public PlayerHolder getCanManageSurfaces() {
        return this.canManageSurfaces;
    }

    /**
     * Builds a new TargetPlaybackRate of 0 on each call and reads no field; setTargetRate below
     * sends its value straight to PlayerController without storing it.
     */
    @NotNull
    public TargetPlaybackRate getTargetRate() {
        return new TargetPlaybackRate((float) 0);
    }

    /**
     * Statistics switch to the session's statsProvider first, so the sender already follows the
     * new session when the selection delegate starts loading; the live check runs last.
     */
    @Override
    public void load(PlaybackSession playbackSession) {
        this.statisticsSender.update(playbackSession.statsProvider);
        this.playbackSelectionDelegate.load(playbackSession);
        this.announcePlayIntentIfLoadingForAutoPlay(playbackSession);
    }

    @Override
    public void loadFullScreen(PlaybackSession playbackSession) {
        this.statisticsSender.update(playbackSession.statsProvider);
        this.playbackSelectionDelegate.loadFullScreen(playbackSession);
        this.announcePlayIntentIfLoadingForAutoPlay(playbackSession);
    }

    @Override
    public final void pause() {
        this.playerController.pause();
    }

    @Override
    public final void play() {
        // The selection delegate gets first say: this method calls PlayerController.play() only
        // when playOnceResolved() returns false, and on true it leaves the controller alone.
        if (!this.playbackSelectionDelegate.playOnceResolved()) {
            this.playerController.play();
        }
    }

    @Override
    public PlayoutWindow playoutWindow() {
        // Each call reads the injected collaborators into locals and builds a new set of objects:
        // a parent PlayoutPresenterContext over this facade and the executor, a NationDao that
        // combines the navigation controller with both UI option sets, and a fresh media layer.
        ViewFactory viewFactory = this.viewFactory;
        Executor executor = this.executor;
        PlayoutPresenterContext presenterContext = new PlayoutPresenterContext(this, executor);
        PlayerHolder canManageSurfaces = this.canManageSurfaces;
        PlayerEventDispatcher pluginRegistry = this.pluginRegistry;
        PresenterFactory presenterFactory = this.presenterFactory;
        NavigationController navigationController = this.UINavigationController;
        ArtworkLoader artworkFetcher = this.artworkFetcher;
        Playable fullScreenUiConfigOptions = this.fullScreenUiConfigOptions;
        Playable embeddedUiConfigOptions = this.embeddedUiConfigOptions;

        NationDao nationDao = new NationDao(navigationController, fullScreenUiConfigOptions, embeddedUiConfigOptions);
        VolumeControlScene volumeControlScene = this.volumeControlScene;
        AccessibilityOptions accessibility = this.accessibility;

        MediaLayer mediaLayer = createMediaLayer();

        // A second PlayoutPresenterContext, made with 0, is filled field by field and returned as
        // the PlayoutWindow; the facade is stored both as facade and as player.
        PlayoutPresenterContext context = new PlayoutPresenterContext(0);
        context.facade = this;
        context.parentContext = presenterContext;
        context.canManageSurfaces = canManageSurfaces;
        context.pluginRegistry = pluginRegistry;
        context.player = this;
        context.presenterFactory = presenterFactory;
        context.executor = viewFactory;
        context.navigationController = navigationController;
        context.artworkFetcher = artworkFetcher;
        context.nationDao = nationDao;
        context.volumeControlScene = volumeControlScene;
        context.accessibility = accessibility;
        context.mediaLayer = mediaLayer;

        return context;
    }

    /** The plugins registered, which each playout window initialises. */
    @Override
    public List<Plugin> registeredPlugins() {
        // Returns the dispatcher's own list instead of a copy, so callers see later registrations.
        return this.pluginRegistry.listeners;
    }

    @Override
    public final void registerPlugin(Plugin plugin) {
        // No duplicate or null check is made before the plugin is added.
        this.pluginRegistry.listeners.add(plugin);
    }

    @Override
    public final void removeEndedListener(EndedListener endedListener) {
        this.smpListenerAdapter.removeEndedListener(endedListener);
    }

    @Override
    public void removeErrorStateListener(ErrorListener listener) {
        this.smpListenerAdapter.removeErrorStateListener(listener);
    }

    @Override
    public final void removeLoadingListener(LoadingListener loadingListener) {
        this.smpListenerAdapter.removeLoadingListener(loadingListener);
    }

    @Override
    public void removeMediaEncodingListener(MediaEncodingListener mediaEncodingListener) {
        this.smpListenerAdapter.removeMediaEncodingListener(mediaEncodingListener);
    }

    @Override
    public final void removeMetadataListener(MetadataListener metadataListener) {
        this.smpListenerAdapter.removeMetadataListener(metadataListener);
    }

    @Override
    public final void removePausedListener(PausedListener pausedListener) {
        // Removal uses the adapter's removePausedStateListener and removePlayingStateListener,
        // whose names differ from the add side.
        this.smpListenerAdapter.removePausedStateListener(pausedListener);
    }

    @Override
    public final void removePlayingListener(PlayingListener playingListener) {
        this.smpListenerAdapter.removePlayingStateListener(playingListener);
    }

    @Override
    public final void removeProgressListener(ProgressListener progressListener) {
        this.smpListenerAdapter.removeProgressListener(progressListener);
    }

    @Override
    public final void removeStoppingListener(StoppedListener stoppedListener) {
        this.smpListenerAdapter.removeStoppedListener(stoppedListener);
    }

    @Override
    public void removeSubtitleStatusListener(SubtitlesStatusListener subtitlesStatusListener) {
        this.subtitleDelegate.removeSubtitlesStatusListener(subtitlesStatusListener);
    }

    @Override
    public void removeUnpreparedListener(UnpreparedListener listener) {
        this.smpListenerAdapter.removeUnpreparedListener(listener);
    }

    @Override
    public final void seekTo(ZeroTimeStamp position) {
        this.playerController.seekTo(position);
    }

    public void setTargetRate(@NotNull TargetPlaybackRate playbackRate) {
        this.playerController.setPlaybackRate(playbackRate);
    }

    public void setVolume(float volume) {
        // The volume value goes to PlayerController unchanged, with no range check here.
        this.playerController.setVolume(volume);
    }

    public void showVolume() {
        // Shows the volume by posting a ShowVolumeEvent on the event bus held by VolumeControlHub,
        // which was built with this facade's bus; nothing is called on PlayerController.
        VolumeControlHub volumeControlDelegate = this.volumeControlDelegate;
        ShowVolumeEvent showVolumeEvent = new ShowVolumeEvent();
        volumeControlDelegate.eventBus.post(showVolumeEvent);
    }

    @Override
    public final void stop() {
        this.playerController.stop();
    }

    @Override
    public void subtitlesOff() {
        this.subtitleDelegate.subtitlesOff();
    }

    @Override
    public void subtitlesOn() {
        this.subtitleDelegate.subtitlesOn();
    }

    public void updateMediaMetadata(MediaMetadata2 mediaMetadata) {
        this.playbackSelectionDelegate.updateMediaMetadata(mediaMetadata);
    }

    @Override
    public EmbeddedPlayoutWindow embeddedPlayoutWindow(PlaybackSession session, ScaleSpec scaleSpec) {
        Executor executor = this.executor;
        PlayoutPresenterContext presenterContext = new PlayoutPresenterContext(this, executor);
        ArtworkLoader artworkFetcher = this.artworkFetcher;
        NavigationController navigationController = this.UINavigationController;
        // Builds a new embedded window object on each call and fills its fields with this facade
        // (in two fields), a fresh presenter context over the executor, the session, the artwork
        // loader, the navigation controller, the session's timeoutPolicy and the given scale spec.
        android.support.v4.media.b_2 embeddedWindow = new android.support.v4.media.b_2();
        embeddedWindow.e = this;
        embeddedWindow.h = presenterContext;
        embeddedWindow.v = this;
        embeddedWindow.w = session;
        embeddedWindow.c = artworkFetcher;
        embeddedWindow.x = navigationController;
        // The timeout policy is read from the session at creation, so each embedded window keeps
        // the policy of the session it was built for.
        embeddedWindow.y = session.timeoutPolicy;
        embeddedWindow.m = scaleSpec;
        return embeddedWindow;
    }
}
