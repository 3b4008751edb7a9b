/*
 * Builds the system UI plugin from the media content it receives, using the top view of the view
 * stack as the container whose system UI flags are changed.
 */
package uk.co.quarator.smpan.ui.systemui;

import android.annotation.TargetApi;
import android.view.View;
import android.view.ViewGroup;

import annotations.ComponentAnnotation;

import pluginapi.MediaContent;
import pluginapi.MediaDecoder;
import pluginapi.Plugin;

import uk.co.quarator.smpan.PlayerListeners;
import uk.co.quarator.smpan.SmpPlayer;
import uk.co.quarator.smpan.SmpPlayerApi;

@ComponentAnnotation
@TargetApi(16)
public final class SystemUIControlPluginFactory implements Plugin {
    /**
     * Holds the most recent plugin; each initialisePlugin call replaces it with a new instance.
     */
    public SystemUIControlPlugin systemUIControlPlugin;

    @Override
    public final MediaDecoder initialisePlugin(MediaContent mediaContent) {
        SmpPlayerApi api = mediaContent.api;
        PlayerListeners listeners = mediaContent.listeners;
        SmpPlayer player = mediaContent.player;
        ViewGroup chromeContainer = mediaContent.viewStack.top();
        ChromeController chrome = mediaContent.chromeController;
        ObservableChrome programmes = mediaContent.programmes;
        systemUIControlPlugin = new SystemUIControlPlugin(listeners, player, chromeContainer, chrome, programmes);
        return systemUIControlPlugin;
    }

    /**
     * Mask set by SystemUiListener when the chrome hides in full screen: it hides the navigation
     * and status bars, and IMMERSIVE keeps them hidden while the user touches the content.
     */
    public static final int HIDE_SYSTEM_NAVIGATION =
            View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_IMMERSIVE;
}
