/*
 * Reacts to player fullscreen events. When the fullscreen activity is created, it marks the
 * player's fullscreen navigation controller as active. When an exit is requested, it tells that
 * controller to leave fullscreen and then finishes the activity. Readiness requests run their
 * handler at once, while toggle and scrubbable-window changes are ignored.
 */
package app.ui.fragment;

import app.callbacks.Listener;
import app.fullscreen.FullScreenActivity;
import app.fullscreen.FullScreenActivityCallbacks;
import app.functions.ListenerHelper;
import app.timeline.TimelineListener;

import java.util.TimeZone;

import app.player.model.ScrubbableWindow;

import uk.co.quarator.smpan.FullScreenHandler;
import uk.co.quarator.smpan.SmpPlayer;

public final class FullScreenListener implements FullScreenHandler, FullScreenActivityCallbacks, TimelineListener {

    public static final ListenerHelper listenerHelper = new ListenerHelper(1);

    @Override
    public final void onFullScreenToggled(SmpPlayer player, boolean wasExpanded) {
    }

    @Override
    public final void onActivityCreated(SmpPlayer player, FullScreenActivity activity) {
        player.fullScreenNavigationController().fullScreenActive = true;
    }

    @Override
    public final void whenReady(Listener handler) {
        // Runs the handler synchronously on the calling thread, so it has completed before
        // whenReady returns.
        handler.invoke();
    }

    @Override
    public final void onExitRequested(SmpPlayer player, FullScreenActivity activity, boolean fromContentChange) {
        player.fullScreenNavigationController().exitFullScreen();
        // The controller leaves fullscreen before the activity finishes; fromContentChange does
        // not change this path.
        activity.finish();
    }

    @Override
    public final void onScrubbableWindowChanged(ScrubbableWindow scrubbableWindow, TimeZone timeZone) {
    }
}
