/*
 * Binds one playback session to an artwork view. The constructor builds three player listeners
 * sharing the view and session, resets the view to a blank state with the scale's aspect ratio,
 * starts an artwork load and queues a tap action on the view. attached() and detached() are meant
 * to pair: the first subscribes each listener to the navigation registry and four player events
 * and enrolls the component with the view's lifecycle tracker, the second undoes each of those
 * steps.
 */
package artwork;

import android.view.View;

import app.core.util.VariantHolder;
import app.playback3.PlaybackSession;
import app.player.plugins.AttachmentListener;
import app.player.plugins.ScaleSpec;
import artwork.listeners.ScalePlayerListener;
import artwork.listeners.ViewListener;
import artwork.listeners.ViewPlayerListener;
import navigation.NavigationController;
import uk.co.quarator.smpan.SmpPlayer;
import uk.co.quarator.smpan.SmpPlayerApi;
import uk.co.quarator.smpan.t2_2;

import java.util.ArrayList;
import java.util.Iterator;

public final class ArtworkComponent implements AttachmentListener {
    public final t2_2 player;
    /**
     * Holds PlayerListener instances only; ActivityLifecycleTracker reads this list directly to
     * fan out lifecycle events.
     */
    public final ArrayList listeners;
    public final ArtworkDisplay view;
    public final NavigationController registry;

    public ArtworkComponent(SmpPlayerApi playerApi, t2_2 player, SmpPlayer smpPlayer, ArtworkView artworkView, PlaybackSession session, ArtworkLoader loader, NavigationController registry, ScaleSpec scale) {
        this.listeners = new ArrayList();
        this.player = player;
        this.view = artworkView;
        ViewPlayerListener viewPlayerListener = new ViewPlayerListener();
        viewPlayerListener.hideDisplayOnSelect = false;
        viewPlayerListener.playlistAdapter = artworkView;
        viewPlayerListener.tracker = session;
        viewPlayerListener.player = smpPlayer;
        this.listeners.add(viewPlayerListener);
        ViewListener viewListener = new ViewListener();
        viewListener.playlistAdapter = artworkView;
        viewListener.tracker = session;
        this.listeners.add(viewListener);
        ScalePlayerListener scalePlayerListener = new ScalePlayerListener();
        scalePlayerListener.clearOldMetaData = 1;
        scalePlayerListener.tracker = session;
        scalePlayerListener.player = playerApi;
        scalePlayerListener.scale = scale;
        this.listeners.add(scalePlayerListener);
        // Clears the loader and the view's overlay and labels before the new load, so nothing from
        // an earlier load stays visible.
        loader.clear();
        artworkView.overlay.setImageBitmap(null);
        artworkView.durationText.setVisibility(View.GONE);
        artworkView.titleText.setVisibility(View.GONE);
        artworkView.placeholderImage.setVisibility(View.GONE);
        artworkView.setAspectRatio(scale.ratio);
        this.registry = registry;
        // The session's image (its fourth text; none is the empty URL) is the artwork.
        loader.load(session.errors == null ? "" : session.errors.toString(), new VariantHolder(this, artworkView, 16));
        // With scaling enabled the queued action opens the session full screen; otherwise it loads
        // and plays the session inside the view.
        if (scale.enabled) {
            ActionRunnable runnable = new ActionRunnable(session, playerApi);
            artworkView.items.add(runnable);
        } else {
            LoadArtworkAction action = new LoadArtworkAction();
            action.media = session;
            action.player = playerApi;
            action.view = artworkView;
            artworkView.items.add(action);
        }

    }

    @Override
    public final void attached() {
        Iterator iterator = this.listeners.iterator();

        while (iterator.hasNext()) {
            PlayerListener listener = (PlayerListener) iterator.next();

            this.registry.listeners.add(listener);
            t2_2 player = this.player;
            // Each listener is subscribed to all four player events; detached() removes the same
            // four, otherwise the player would keep calling these listeners.
            player.addMetadataListener(listener);
            player.addEndedListener(listener);
            player.addUnpreparedListener(listener);
            player.addStoppingListener(listener);
        }

        // Calling attached() twice adds this component to each tracker list twice, so lifecycle
        // events reach its listeners twice, and one detached() removes only one copy.
        ArtworkView artworkView = (ArtworkView) this.view;
        artworkView.lifecycleTracker.pauseListeners.add(this);
        artworkView.lifecycleTracker.configListeners.add(this);
        artworkView.lifecycleTracker.resumeListeners.add(this);
        artworkView.lifecycleTracker.finishListeners.add(this);
    }

    @Override
    public final void detached() {
        Iterator iterator = this.listeners.iterator();

        while (iterator.hasNext()) {
            PlayerListener listener = (PlayerListener) iterator.next();
            // onDetached() runs first, while the listener is still subscribed everywhere.
            listener.onDetached();
            this.registry.listeners.remove(listener);

            t2_2 player = this.player;
            player.removeMetadataListener(listener);
            player.removeEndedListener(listener);
            player.removeUnpreparedListener(listener);
            player.removeStoppingListener(listener);
        }

        ArtworkView artworkView = (ArtworkView) this.view;
        artworkView.lifecycleTracker.pauseListeners.remove(this);
        artworkView.lifecycleTracker.configListeners.remove(this);
        artworkView.lifecycleTracker.resumeListeners.remove(this);
        artworkView.lifecycleTracker.finishListeners.remove(this);
    }
}
