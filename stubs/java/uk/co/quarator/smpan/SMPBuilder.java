// Stand-in for the player SDK (the media player library, which no public registry serves): only the
// members this app calls. The builder gathers what the app gives it and builds a plain player that
// keeps its state and tells its listeners; it plays nothing. The app's audio ducker goes with it.
package uk.co.quarator.smpan;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import app.audio3.AudioDucker;
import app.audio3.AudioFocusManager;
import app.ducking.DuckingConfiguration;
import app.web.UriHelper;
import artwork.ArtworkLoader;
import media.PlayerConfiguration;
import mediaplayer.ImageLoader2;
import media.PlayerPlugin;
import uk.co.quarator.httpclient.useragent.UserAgent;
import uk.co.quarator.smpan.stats.ui.UserInteractionStatisticsProvider;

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

    /** The embedded UI's options, which the stand-in lacks: it keeps nothing. */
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
     * Each call builds a new player, idle until it is told to play; the app's audio ducker takes
     * the audio focus for it when it plays and pauses, ducks or resumes it as the focus changes.
     */
    public SmpPlayer build() {
        SmpPlayer player = new PlainSmpPlayer(context, appName, appVersion, userInteractionStatistics,
                configuration, new ArrayList<>(plugins), artworkLoader != null ? artworkLoader : new ImageLoader2(context));
        new AudioDucker(new AudioFocusManager(context), player, new DuckingConfiguration());
        if (subtitlesDefaultedOn) {
            player.subtitlesOn();
        }
        return player;
    }
}
