/*
 * Wires playback handling in m(). It first calls setUp on the bridge with the session and items,
 * then builds the ended, stopping, paused and error handlers. All four share the same session,
 * listener holder, player and bridge. Each handler is stored in the ListenerHolder and then
 * registered with the player. i() does nothing.
 */
package player;

import app.holder.ListenerHolder;

import app.receiver.SystemEventReceiver;

import java.util.ArrayList;
import java.util.List;

import uk.co.quarator.smpan.SMPFacade;
import uk.co.quarator.smpan.k2_2;
import uk.co.quarator.smpan.l2_2;
import uk.co.quarator.smpan.o2_2;
import uk.co.quarator.smpan.p2_2;
import uk.co.quarator.smpan.SmpPlayer;

import media.MediaSession;
import media.PlaybackController;

/**
 * Sets up the media session and registers the player state listeners once {@link #m()} is called
 */
public final class PlayerListenerSetup implements o2_2 {
    public final PlaybackController bridge;
    public final SystemEventReceiver session;
    public final List items;
    public final ListenerHolder listeners;
    public final SmpPlayer player;

    public PlayerListenerSetup(PlaybackController bridge, SystemEventReceiver session, ArrayList items, ListenerHolder listeners, SMPFacade player) {
        this.bridge = bridge;
        this.session = session;
        this.items = items;
        this.listeners = listeners;
        this.player = player;
    }

    @Override
    public void i() {

    }

    @Override
    public void m() {
        ((MediaSession) bridge).setUp(session, items);
        listeners.endedListener = new PlaybackEndedHandler(session, listeners, player, bridge);
        listeners.stoppingListener = new PlaybackStoppingHandler(session, listeners, player, bridge);
        PlaybackPausedHandler pausedHandler = new PlaybackPausedHandler(session, listeners, player, bridge);
        listeners.pausedListener = pausedHandler;
        listeners.errorListener = new PlaybackErrorHandler(session, listeners, player, bridge);
        // Registration must come after the holder fields are assigned, because three of these
        // calls read the handlers back from the holder and cast them to the player's listener
        // types.
        player.addPausedListener(pausedHandler);
        player.addStoppingListener((p2_2) listeners.stoppingListener);
        player.addEndedListener((k2_2) listeners.endedListener);
        player.addErrorStateListener((l2_2) listeners.errorListener);
    }
}
