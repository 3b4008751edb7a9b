package app.ui.clicks

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import cards.ImageCard
import cardviews.ImageCardLayout
import com.bumptech.glide.Glide
import com.hannesdorfmann.adapterdelegates4.AbsListItemAdapterDelegate
import imagecardholders.ImageCardViewHolder
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.subjects.PublishSubject

/** The full-screen gallery's image cards: each card's image, its taps sent on as the card. */
class ImageCardAdapter(intents: PublishSubject<Any>) : AbsListItemAdapterDelegate<Any, Any, RecyclerView.ViewHolder>() {

    /**
     * Held as an Observer because the adapter only pushes click intents into it.
     */
    val intents: Observer<Any> = intents

    override fun isForViewType(item: Any, items: MutableList<Any>, position: Int): Boolean = item is ImageCard

    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder =
            ImageCardViewHolder(ImageCardLayout(parent.context), ClickEventMapper)

    /**
     * Each bind maps the image view's clicks to the card. The subscription is stored on the holder
     * so onViewRecycled can dispose it.
     */
    override fun onBindViewHolder(item: Any, holder: RecyclerView.ViewHolder, payloads: MutableList<Any>) {
        val card = item as ImageCard
        val viewHolder = holder as ImageCardViewHolder
        val imageView = viewHolder.layout.imageView
        val clicks: Observable<Any> = viewHolder.clickBinder.invoke(imageView)
        val cardClicks = clicks.map<Any> { card }
        viewHolder.subscription?.dispose()
        viewHolder.subscription = cardClicks.subscribe { intents.onNext(it) }
        imageView.contentDescription = card.caption
        Glide.with(imageView).load(card.url).into(imageView)
    }

    /**
     * Disposes the click subscription and clears the image, so a reused holder keeps no old
     * listener or picture.
     */
    override fun onViewRecycled(viewHolder: RecyclerView.ViewHolder) {
        if (viewHolder is ImageCardViewHolder) {
            viewHolder.subscription?.dispose()
            viewHolder.layout.imageView.setImageResource(0)
        }
    }
}
