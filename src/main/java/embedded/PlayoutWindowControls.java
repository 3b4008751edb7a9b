package embedded;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import app.auth.HandlerScheduler;
import app.playback3.PlaybackSession;
import app.player.plugins.ListenerGroup;
import app.scheduling.Duration2;
import app.subtitles.SubtitlesPresenter;
import navigation.NavigationController;
import pluginapi.MediaContent;
import pluginapi.Plugin;
import pluginapi.ViewStack;
import transport.TransportControlsPresenter;
import uk.co.quarator.maf.R;
import uk.co.quarator.smpan.SmpPlayer;
import uk.co.quarator.smpan.SmpPlayerApi;
import uk.co.quarator.smpan.ui.subtitle.SubtitlesSpacer;
import uk.co.quarator.smpan.ui.systemui.SMPChromePresenter;
import uk.co.quarator.smpan.ui.transportcontrols.TransportControls;

/**
 * The playout of a session's media in a playout window's container: the player's transport
 * controls over the media, with their presenters, the chrome's (which hides the controls a while
 * after they show; a tap on the media shows them again) and the player's plugins, attached and
 * detached with the window.
 */
public final class PlayoutWindowControls {
    /** How long the chrome stays after it shows (or after the user's last drag of the seek bar). */
    private static final long HIDE_CHROME_AFTER_MILLIS = 4000;
    private final SmpPlayer player;
    private final SmpPlayerApi api;
    private final List<Plugin> plugins;
    private final PlaybackSession session;

    public PlayoutWindowControls(SmpPlayer player, SmpPlayerApi api, List<Plugin> plugins, PlaybackSession session) {
        this.player = player;
        this.session = session;
        this.api = api;
        this.plugins = plugins;
    }

    /** The playout replaces what the container showed; it returns the playout's view. */
    public View attachTo(ViewGroup container) {
        container.removeAllViews();
        View window = LayoutInflater.from(container.getContext()).inflate(R.layout.smp_embedded_playout_window, container, false);
        TransportControls controls = window.findViewById(R.id.smp_transport_controls);
        NavigationController navigation = player.fullScreenNavigationController();
        PlayoutWindowChrome chrome = new PlayoutWindowChrome(window, controls);
        SMPChromePresenter chromePresenter = new SMPChromePresenter(chrome, chrome, chrome,
                (SubtitlesSpacer) window.findViewById(R.id.smp_subtitles_spacer), new HandlerScheduler(0),
                new Duration2(HIDE_CHROME_AFTER_MILLIS), navigation);
        ArrayList<Object> instances = new ArrayList<>();
        for (Plugin plugin : plugins) {
            instances.add(plugin.initialisePlugin(new MediaContent(player, api, new ViewStack((ViewGroup) window),
                    chromePresenter, chrome)));
        }
        ListenerGroup pluginInstances = new ListenerGroup(instances);
        SubtitlesPresenter subtitles = new SubtitlesPresenter(api, player, controls);
        TransportControlsPresenter transport = new TransportControlsPresenter(player, api, controls, navigation, window, session);
        window.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View view) {
                transport.attached();
                chromePresenter.attached();
                subtitles.attached();
                pluginInstances.attached();
            }

            @Override
            public void onViewDetachedFromWindow(View view) {
                transport.detached();
                chromePresenter.detached();
                subtitles.detached();
                pluginInstances.detached();
            }
        });
        container.addView(window);
        return window;
    }
}
