/*
 * Holds a player, an executor and a copy-on-write listener list. clone() makes a new dispatcher
 * that shares the player and executor but copies the current listeners, so later registrations on
 * one do not reach the other.
 */
package app.player.plugins;

import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executor;

import uk.co.quarator.smpan.SmpPlayer;

public final class PlayerEventDispatcher {
    public final SmpPlayer player;
    public final Executor executor;
    public final CopyOnWriteArrayList listeners;

    public PlayerEventDispatcher(final SmpPlayer player, final Executor executor) {
        this.player = player;
        this.executor = executor;
        this.listeners = new CopyOnWriteArrayList();
    }

    @Override
    public final Object clone() {
        final PlayerEventDispatcher playerEventDispatcher = new PlayerEventDispatcher(this.player, this.executor);
        playerEventDispatcher.listeners.addAll(this.listeners);
        return playerEventDispatcher;
    }
}
