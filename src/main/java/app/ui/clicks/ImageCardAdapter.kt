package app.ui.clicks

import adapters.AppendableAdapter
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import cardlambdas.CardLambda
import cards.CardConfig
import cards.ImageCard
import cardviews.ImageCardLayout
import common.Checks
import disposal.Disposals
import imagecardholders.ClickIntentConsumer
import imagecardholders.ImageCardViewHolder
import intents.IntentRelay
import lambdas.BoundLambda
import observers.CallbackObserver
import operators.MappedSource
import reactive.Sink
import reactive.Source

class ImageCardAdapter(intents: IntentRelay) : AppendableAdapter() {

    val config: CardConfig? = null
    /**
     * Held as a Sink because the adapter only pushes click intents into it.
     */
    val intents: Sink = intents

    override fun isForViewType(item: Any, items: List<Any?>, position: Int): Boolean {
        item as ImageCard
        return false
    }

    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder =
            ImageCardViewHolder(ImageCardLayout(parent.context), ClickEventMapper)

    /**
     * Each bind maps the image view's clicks to a card and then to an intent. The observer is
     * stored on the holder so onViewRecycled can dispose it.
     */
    override fun onBindViewHolder(item: Any, holder: RecyclerView.ViewHolder, payloads: List<Any?>) {
        Checks.checkValue(item)
        val viewHolder = holder as ImageCardViewHolder
        val imageView = viewHolder.layout.imageView
        val clicks = viewHolder.clickBinder.invoke(imageView) as Source
        val cardClicks = MappedSource(clicks, CardLambda(null, 2), 0)
        val intentClicks: Source = MappedSource(cardClicks, BoundLambda(null, 2), 1)
        val observer = CallbackObserver(ClickIntentConsumer(viewHolder, intents, 0))
        intentClicks.subscribe(observer)
        viewHolder.subscription = observer
        throw NullPointerException()
    }

    /**
     * Disposes the click subscription and clears the image, so a reused holder keeps no old
     * listener or picture.
     */
    override fun onViewRecycled(viewHolder: RecyclerView.ViewHolder) {
        if (viewHolder is ImageCardViewHolder) {
            viewHolder.subscription?.let { Disposals.dispose(it) }
            viewHolder.layout.imageView.setImageResource(0)
        }
    }
}
