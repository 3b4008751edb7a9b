/*
 * When the action kind is 0, this turns a play-request builder event into an embedded player
 * attached to a container view. The media cell's view model fills in the builder's guidance,
 * title, empty synopsis and stats labels. The controller's player then opens an embedded playout
 * window from the built request and attaches it to the container. Change events on that container
 * go to an ActionDispatcher of kind 1 that holds this consumer.
 */
package mediaplayer

import android.view.ViewGroup
import app.dispatch.ActionDispatcher
import app.media.NullableText
import embedded.EmbeddedPlayoutWindow
import com.jakewharton.rxbinding3.view.changeEvents
import app.web.AppStatsLabels
import io.reactivex.functions.Consumer
import media.MediaCellViewModel
import uk.co.quarator.smpan.media.PlayRequestBuilder

/**
 * The type decides how owner, item and extra are cast. Passing arguments that do not match the
 * type throws ClassCastException. Kind 0 (the media cell's play request) is here; kinds 1-3 wait in
 * ActionConsumerRoles.kt.
 */
class ActionConsumer(
    val owner: Any,
    val item: Any,
    val extra: Any,
    val type: Int
) : Consumer<Any> {

    override fun accept(event: Any) {
        val source = owner
        val mediaItem = item
        val positions = extra
        val listener = event
        when (type) {
            0 -> {
                val builder = listener as PlayRequestBuilder
                val provider = mediaItem as MediaCellViewModel
                // Guidance is set only when the cell has a message, so a null message leaves the
                // builder's guidance unchanged.
                provider.guidanceMessage?.let { builder.guidance = NullableText(it) }
                val advertsEnabled = provider.allowAdvertising
                val contentUrl = provider.associatedContentUrl
                // Example: with allowAdvertising false, the labels are content_url mapped to the
                // cell's URL and allowAdvertising mapped to "false". AppStatsLabels receives a
                // HashMap copy of them.
                val statsTags = hashMapOf(
                    "content_url" to contentUrl,
                    "allowAdvertising" to advertsEnabled.toString()
                )
                builder.title = NullableText(provider.title.orEmpty())
                builder.synopsis = NullableText("")
                builder.statsLabels = AppStatsLabels(HashMap(statsTags))
                val request = builder.build()
                val controller = source as MediaPlayerController
                val hierarchyListener = ViewHierarchyListener()
                val render = positions as ViewGroup
                // The listener is set before attachTo, so any child views added during the attach
                // reach it.
                render.setOnHierarchyChangeListener(hierarchyListener)
                val model = controller.viewModel
                val smp = model.smp
                val window = smp.embeddedPlayoutWindow(request)
                val holder = window as EmbeddedPlayoutWindow
                holder.attachTo(render)
                val observable = render.changeEvents()
                observable
                    .subscribe(
                            ActionDispatcher(
                                this,
                                1
                            )
                    )
            }
        }
    }
}
