package mediaplayer

import android.view.View
import android.view.ViewGroup

/**
 * The media cell container's hierarchy listener, installed before the player's playout window is
 * attached (ActionConsumer kind 0); nothing reads the children it is told of, and the container's
 * change events take its place once they are watched.
 */
class ViewHierarchyListener : ViewGroup.OnHierarchyChangeListener {

    override fun onChildViewAdded(parent: View?, child: View?) {
    }

    override fun onChildViewRemoved(parent: View?, child: View?) {
    }
}
