package app.player.plugins;

import pluginapi.MediaContent;
import pluginapi.MediaDecoder;
import pluginapi.Plugin;

import navigation.NavigationController;

public final class FullScreenPluginFactory implements Plugin {
    @Override
    public final MediaDecoder initialisePlugin(final MediaContent mediaContent) {
        final NavigationController fullScreenNavigationController = mediaContent.controllers.fullScreenNavigationController();
        final FullScreenPlugin fullScreenPlugin = new FullScreenPlugin();
        fullScreenPlugin.player = mediaContent.player;
        // Kind 0 links the end of playback to this navigation controller. The listener is
        // registered on the player by attach(), and removed by detach().
        fullScreenPlugin.endedListener = new PlaybackEndedListener(0, fullScreenPlugin, fullScreenNavigationController);
        return fullScreenPlugin;
    }
}
