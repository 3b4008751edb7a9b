// Left out of the build: kinds 1-3 of mediaplayer.ActionConsumer as the first commit has them (imports
// and class header included): the image cells' loads (app.imagecard's delegates, FullScreenImageLayout,
// ImageCardAdapter, LoadCallback, textutil.TextJoiner), which the build's image cells do not reach.
// ActionConsumer.kt keeps kind 0, the media cell's play request into the player's playout window. To
// bring them in, move them back into ActionConsumer.kt.
package mediaplayer

import android.view.ViewGroup
import app.callbacks.ResultListener
import app.cubit.gallery.FullScreenImageLayout
import app.dispatch.ActionDispatcher
import app.dispatch2.ObservableWrapper
import app.imagecard.ImageCardDelegate
import app.imagecard.ImageItemDelegate
import app.imageload.LoadCallback
import app.media.NullableText
import app.playout.EmbeddedPlayoutWindow
import app.ui.clicks.ImageCardAdapter
import app.ui.imagelayout.ImageItemLayout
import app.viewevents.ViewGroupEvents
import app.web.AppStatsLabels
import media.MediaCellViewModel
import observers.CallbackObserver
import textutil.TextJoiner
import uk.co.quarator.smpan.media.PlayRequestBuilder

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
            0 -> {
                val builder = listener as PlayRequestBuilder
                val provider = mediaItem as MediaCellViewModel
                // Guidance is set only when a message exists. Otherwise the builder keeps its own
                // value.
                provider.guidanceMessage?.let { builder.guidance = NullableText(it) }
                val advertsEnabled = provider.allowAdvertising
                val contentUrl = provider.associatedContentUrl
                // The advertising flag is stored as a string, for example "true".
                val statsTags = hashMapOf(
                    "content_url" to contentUrl,
                    "allowAdvertising" to advertsEnabled.toString()
                )
                // A null title becomes an empty string. The description is always empty.
                builder.title = NullableText(provider.title.orEmpty())
                builder.description = NullableText("")
                builder.statsLabels = AppStatsLabels(HashMap(statsTags))
                val request = builder.build()
                val controller = source as MediaPlayerController
                val hierarchyListener = ViewHierarchyListener()
                val render = positions as ViewGroup
                // The listener is installed before attachTo, so the child views added by the
                // playout window are reported to it.
                render.setOnHierarchyChangeListener(hierarchyListener)
                val model = controller.viewModel
                val smp = model.smp
                val window = smp.embeddedPlayoutWindow(request)
                val holder = window as EmbeddedPlayoutWindow
                holder.attachTo(render)
                // Subscribes to change events only after the window is attached, so the attach
                // step itself is not dispatched.
                val observable = ViewGroupEvents.changeEvents(render)
                ObservableWrapper(observable)
                    .subscribe(
                        CallbackObserver(
                            ActionDispatcher(
                                this,
                                1
                            )
                        )
                    )

            }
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
