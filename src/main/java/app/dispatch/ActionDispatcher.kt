package app.dispatch

import android.view.ViewGroup
import content.MediaItem
import io.reactivex.Observer
import mediaplayer.ActionConsumer
import mediaplayer.MediaPlayerController
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function
import mediaplayer.MobilePlayerConfiguration
import mediaplayer.OptionHolder
import mediaplayer.SmpAgentConfig
import uk.co.quarator.httpclient.useragent.UserAgent
import uk.co.quarator.smpan.MediaSelectorConfig
import uk.co.quarator.smpan.PlayerEnvironment

/**
 * Category 2: each value goes on to the Observer vm (the image cell's clicks to the cells' event
 * subject); category 1 tells the media cell's controller whether its cell is on screen (a change in
 * the cell's container, ActionConsumer kind 0). Category 0 applies the zip of the media selector's two base URLs (the media cell's
 * player configuration). The other categories wait in ActionDispatcherRoles.kt.
 */
class ActionDispatcher(val vm: Any?, val category: Int) : Consumer<Any>, Function<Array<Any>, Any> {

    @Suppress("UNCHECKED_CAST")
    override fun accept(result: Any) {
        when (category) {
            1 -> {
                // getLocationOnScreen fills [x, y]; only x is used.
                val location = IntArray(2)
                val consumer = vm as ActionConsumer
                (consumer.extra as ViewGroup).getLocationOnScreen(location)
                val holderView = consumer.extra as ViewGroup
                // Visible when the holder's left edge lies within the root view's width
                val visible = holderView.rootView.measuredWidth != 0
                        && location[0] >= 0
                        && location[0] < holderView.rootView.measuredWidth
                (consumer.owner as MediaPlayerController).updatePlayback(
                    consumer.item as MediaItem,
                    holderView,
                    visible
                )
            }

            else -> (vm as Observer<Any>).onNext(result)
        }
    }


    override fun apply(input: Array<Any>): Any {
        val values = input
        // Element 0 must be the media result and element 1 the secure one.
        if (values.size != 2) {
            throw IllegalArgumentException("Array of size 2 expected but got " + values.size)
        }
        val optionsHolder = vm as OptionHolder
        val mediaResult = values[0] as MediaSelectorConfig
        val secureMediaResult = values[1] as PlayerEnvironment
        val agentConfig: SmpAgentConfig = optionsHolder.option.agentConfig
        return MobilePlayerConfiguration(
            mediaResult,
            secureMediaResult,
            UserAgent(agentConfig.agentName, "4.7.12").withComment("3174").toString()
        )
    }
}
