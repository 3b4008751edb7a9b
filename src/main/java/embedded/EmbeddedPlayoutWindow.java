package embedded;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import app.playback3.PlaybackSession;
import app.player.plugins.ListenerGroup;
import app.subtitles.SubtitlesPresenter;
import navigation.NavigationController;
import pluginapi.MediaContent;
import pluginapi.Plugin;
import transport.TransportControlsPresenter;
import uk.co.quarator.maf.R;
import uk.co.quarator.smpan.SmpPlayer;
import uk.co.quarator.smpan.SmpPlayerApi;
import uk.co.quarator.smpan.ui.transportcontrols.TransportControls;

/**
 * A playout window of a session's media, put in a page's container: the player's top bar and
 * transport controls over the media, with their presenters and the player's plugins, attached and
 * detached with the window.
 */
public final class EmbeddedPlayoutWindow {
    private final SmpPlayer player;
    private final SmpPlayerApi api;
    private final List<Plugin> plugins;
    private final PlaybackSession session;

    public EmbeddedPlayoutWindow(SmpPlayer player, SmpPlayerApi api, List<Plugin> plugins, PlaybackSession session) {
        this.player = player;
        this.session = session;
        this.api = api;
        this.plugins = plugins;
    }

    /** The window replaces what the container showed; it returns the window's view. */
    public View attachTo(ViewGroup container) {
        container.removeAllViews();
        View window = LayoutInflater.from(container.getContext()).inflate(R.layout.smp_embedded_playout_window, container, false);
        TransportControls controls = window.findViewById(R.id.smp_transport_controls);
        NavigationController navigation = player.fullScreenNavigationController();
        ArrayList<Object> instances = new ArrayList<>();
        for (Plugin plugin : plugins) {
            instances.add(plugin.initialisePlugin(new MediaContent(player)));
        }
        ListenerGroup pluginInstances = new ListenerGroup(instances);
        SubtitlesPresenter subtitles = new SubtitlesPresenter(api, player, controls);
        TransportControlsPresenter transport = new TransportControlsPresenter(player, api, controls, navigation, window, session);
        window.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View view) {
                transport.attached();
                subtitles.attached();
                pluginInstances.attached();
            }

            @Override
            public void onViewDetachedFromWindow(View view) {
                transport.detached();
                subtitles.detached();
                pluginInstances.detached();
            }
        });
        container.addView(window);
        return window;
    }
}
