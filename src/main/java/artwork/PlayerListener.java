/*
 * Bundles the player's ended, stopped, unprepared and metadata callbacks with a control action and
 * lifecycle hooks, all as empty defaults, so implementations override only what they need.
 * ActivityLifecycleTracker calls the lifecycle hooks and ArtworkComponent calls onDetached.
 */
package artwork;

import app.media.MediaMetadata2;
import player.ControlAction;
import uk.co.quarator.smpan.EndedListener;
import uk.co.quarator.smpan.MetadataListener;
import uk.co.quarator.smpan.StoppedListener;
import uk.co.quarator.smpan.UnpreparedListener;

public interface PlayerListener extends StoppedListener, UnpreparedListener, EndedListener, MetadataListener, ControlAction {
    @Override
    default void onEnded(){}
    @Override
    default void onStopped(){}
    @Override
    default void onUnprepared(){}
    @Override
    default void mediaUpdated(MediaMetadata2 metadata){}

    default void onResume(){}
    default void pause(){}
    default void onConfigChanged(){}
    default void finish(){}
    default void onDetached(){}

    /** The full-screen navigation changed. */
    @Override
    default void perform(){}

}
