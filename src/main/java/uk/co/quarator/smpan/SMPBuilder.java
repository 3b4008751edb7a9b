package uk.co.quarator.smpan;

import android.content.Context;
import android.content.IntentFilter;
import android.os.SystemClock;
import android.telephony.TelephonyManager;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;

import app.audio3.AudioDucker;
import app.audio3.AudioFocusManager;
import app.ducking.DuckingConfiguration;
import app.logging.LogHolder;
import app.player.model.TimeStamp;
import app.receiver.SystemEventReceiver;
import app.web.UriHelper;
import artwork.ArtworkLoader;
import media.PlayerConfiguration;
import eventbus.EventBus;
import executors.DefaultPeriodicExecutor;
import media.PlayerPlugin;
import mediaplayer.ImageLoader2;
import navigation.NavigationController;
import settings.SubtitlesSettingsRepository;
import timing.Duration2;
import timing.PeriodicExecutor;
import uk.co.quarator.httpclient.useragent.UserAgent;
import uk.co.quarator.smpan.stats.ui.UserInteractionStatisticsProvider;
import uk.co.quarator.smpan.ui.systemui.SystemUIControlPluginFactory;

/**
 * Builds the app's player, the facade SMPFacade: what the app gives the builder (its context, name and
 * version, its user interaction statistics, the artwork loader, subtitles on by default, the
 * configuration and plugins), over the facade's player core on the main thread, its statistics sent
 * to the app's statistics service (the setting media_stats_base_endpoint) and its media played one
 * decoder a connection: the decoder of the connection's decoder factory (a play request's, ExoPlayer's
 * DashMediaDecoder), else the renderer stand-in (PlainDecoder, stubs/java).
 */
public final class SMPBuilder {

    private final Context context;
    private final String appName;
    private final String appVersion;
    private final UserInteractionStatisticsProvider userInteractionStatistics;
    private PlayerConfiguration configuration;
    private final List<PlayerPlugin> plugins = new ArrayList<>();
    private boolean subtitlesDefaultedOn;
    private ArtworkLoader artworkLoader;

    private SMPBuilder(Context context, String appName, String appVersion,
                       UserInteractionStatisticsProvider userInteractionStatistics) {
        this.context = context;
        this.appName = appName;
        this.appVersion = appVersion;
        this.userInteractionStatistics = userInteractionStatistics;
    }

    public static SMPBuilder create(Context context, String appName, String appVersion,
                                    UserInteractionStatisticsProvider userInteractionStatistics) {
        return new SMPBuilder(context, appName, appVersion, userInteractionStatistics);
    }

    /** The app's name and version as its user agent holds them. */
    public static SMPBuilder create(Context context, UserAgent userAgent,
                                    UserInteractionStatisticsProvider userInteractionStatistics) {
        return new SMPBuilder(context, userAgent.appName, userAgent.appVersion, userInteractionStatistics);
    }

    /** The artwork loader of the player's playout windows (when none is given, the app's Glide loader). */
    public SMPBuilder with(ArtworkLoader artworkLoader) {
        this.artworkLoader = artworkLoader;
        return this;
    }

    /** The players built have their subtitles on until they are turned off. */
    public SMPBuilder withSubtitlesDefaultedOn() {
        subtitlesDefaultedOn = true;
        return this;
    }

    /** The embedded UI's options: the facade's embedded options are a Playable, which UriHelper is not in the build; it keeps nothing. */
    public SMPBuilder withEmbeddedUiConfigOptions(UriHelper options) {
        return this;
    }

    /** A later configuration replaces an earlier one. */
    public SMPBuilder with(PlayerConfiguration configuration) {
        this.configuration = configuration;
        return this;
    }

    /** Plugins are kept in the order given. */
    public SMPBuilder with(PlayerPlugin plugin) {
        plugins.add(plugin);
        return this;
    }

    /**
     * Each call builds a new player, idle until it is told to play, with its own plugin (the system
     * bars hide with the chrome in full screen); the app's phone-state receiver pauses it when a call
     * rings; the app's audio ducker takes the audio focus for it when it plays and pauses, ducks or
     * resumes it as the focus changes.
     */
    public SmpPlayer build() {
        PeriodicExecutor progressExecutor = new DefaultPeriodicExecutor();
        CommonAvReporter reporter = new CommonAvReporter(setting("media_stats_base_endpoint"), appName,
                appVersion, new StatsUrlSender(Executors.newSingleThreadExecutor()));
        AudioFocusManager audioFocusManager = new AudioFocusManager(context);
        SMPFacade player = new SMPFacade(null, LogHolder.DEFAULT_LOGGER, userInteractionStatistics,
                progressExecutor, new Duration2(1000), new Duration2(1000), null,
                () -> new TimeStamp(SystemClock.uptimeMillis()), new SubtitlesSettingsRepository(),
                artworkLoader != null ? artworkLoader : new ImageLoader2(context),
                new NavigationController(), new EventBus(), null, ContextCompat.getMainExecutor(context), null, null,
                null, null, connection -> connection.decoderFactory != null
                        ? connection.decoderFactory.createDecoder(connection.href, connection.userAgent) : new PlainDecoder(connection.href), new Duration2(60000), reporter,
                new HeartbeatScheduler(new DefaultPeriodicExecutor()), audioFocusManager, null, null, null, null,
                null, null);
        player.registerPlugin(new SystemUIControlPluginFactory());
        context.registerReceiver(new SystemEventReceiver(player), new IntentFilter(TelephonyManager.ACTION_PHONE_STATE_CHANGED));
        new AudioDucker(audioFocusManager, player, new DuckingConfiguration());
        if (subtitlesDefaultedOn) {
            player.subtitlesOn();
        }
        return player;
    }

    private String setting(String name) {
        return context.getString(context.getResources().getIdentifier(name, "string", context.getPackageName()));
    }
}
