// Left out of the build: kinds 1-3 of mediaplayer.ActionConsumer as the first commit has them (imports
// and class header included): the image cells' loads (app.imagecard's delegates, FullScreenImageLayout,
// ImageCardAdapter, LoadCallback, textutil.TextJoiner), which the build's image cells do not reach.
// ActionConsumer.kt keeps kind 0, the media cell's play request into the player's playout window. To
// bring them in, move them back into ActionConsumer.kt.
package mediaplayer

import app.callbacks.ResultListener
import app.cubit.gallery.FullScreenImageLayout
import app.imagecard.ImageCardDelegate
import app.imagecard.ImageItemDelegate
import app.imageload.LoadCallback
import app.ui.clicks.ImageCardAdapter
import app.ui.imagelayout.ImageItemLayout
import textutil.TextJoiner

/**
 * The type decides how owner, item and extra are cast. Passing arguments that do not match the
 * type throws ClassCastException.
 */
class ActionConsumer(
    val owner: Any,
    val item: Any,
    val extra: Any,
    val type: Int
) : ResultListener {

    override fun onResult(event: Any) {
        val source = owner
        val mediaItem = item
        val positions = extra
        val listener = event
        when (type) {
            1 -> {
                val delegate = source as ImageItemDelegate
                val cell = mediaItem as FullScreenImageLayout
                val holder = positions as LoadCallback
                delegate.loadImage(cell, holder)
            }
            // This branch matches type 1 except for the delegate and layout types.
            2 -> {
                val delegate = source as ImageCardDelegate
                val cell = mediaItem as ImageItemLayout
                val holder = positions as LoadCallback
                delegate.loadImage(cell, holder)
            }
            else -> {
                val adapter = source as ImageCardAdapter
                val holder = mediaItem as FullScreenImageLayout

                TextJoiner.join(
                    positions
                )

                holder.getImageView()

                if (adapter.placeholder != null) {
                    holder.getImageView()
                    throw NullPointerException()
                }
            }
        }
    }
}
