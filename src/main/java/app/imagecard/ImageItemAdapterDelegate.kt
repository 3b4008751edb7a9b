/*
 * Binds ImageCellViewModel items into ImageItemLayout cells of a RecyclerView and loads their
 * images with Glide. On bind, the holder's earlier subscriptions are disposed and link clicks are
 * routed to the shared intents subject. Text and badge fields are then copied over, and the
 * image's dimension ratio is applied before any load starts. Loading waits for a laid-out cell
 * because loadImage picks the full-size URL from the image view's width, while a 100-pixel
 * thumbnail comes from the shared requestBuilder. onViewRecycled disposes the stored subscriptions
 * and clears the Glide request for the view.
 */
package app.imagecard

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.recyclerview.widget.RecyclerView
import app.content.ContentCardBadge
import app.dispatch.ActionDispatcher
import app.item.ItemViewHolder
import app.item.LinkExtractor
import app.item.LinkedItemFilter
import app.placeholder.ThumbnailPlaceholder
import app.ui.imagelayout.ImageItemLayout
import app.util.ImageLoadListener
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.util.ViewPreloadSizeProvider
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.hannesdorfmann.adapterdelegates4.AbsListItemAdapterDelegate
import com.jakewharton.rxbinding3.view.layoutChanges
import diff.DiffItem
import imagecell.ImageCellViewModel
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.subjects.PublishSubject
import thumbnail.Thumbnail
import uk.co.quarator.solmevan.R

/**
 * Adapts [ImageCellViewModel] to the RecyclerView.
 *
 * Responsible for lazy-loading scaled-down images into a [ImageItemLayout].
 */
internal class ImageItemAdapterDelegate(
    private val context: Context,
    intents: PublishSubject<Any>,
) :
    AbsListItemAdapterDelegate<ImageCellViewModel, DiffItem, ItemViewHolder>() {

    /**
     * Kept only as an Observer, so this delegate can push events into the subject but never
     * subscribes to it.
     */
    private val intents: Observer<Any> = intents

    private val mediaDecoder: ViewPreloadSizeProvider<Any> = ViewPreloadSizeProvider()
    /**
     * One template shared by all thumbnail loads: fit-center, capped at 100 by 100 pixels, with a
     * cross-fade. loadImage reuses it for each item through load(Thumbnail(...)).
     */
    private val requestBuilder: RequestBuilder<Drawable> = Glide.with(context)
        .asDrawable()
        .fitCenter()
        .override(100, 100)
        // cross-fade transition
        .transition(DrawableTransitionOptions.withCrossFade())

    /**
     * This delegate handles only ImageCellViewModel entries; every other DiffItem is left to other
     * delegates.
     */
    override fun isForViewType(item: DiffItem, items: MutableList<DiffItem>, position: Int) = item is ImageCellViewModel

    override fun onBindViewHolder(
        imageItem: ImageCellViewModel,
        viewHolder: ItemViewHolder,
        payloads: MutableList<Any>,
    ) {
        val layout: ImageItemLayout = viewHolder.layout

        with(layout) {
            // Dispose the previous bind's subscriptions first, otherwise a reused holder would
            // keep dispatching clicks for the item it showed before.
            viewHolder.binding?.dispose()
            val clicks: Observable<Unit> = viewHolder.clickBinder.invoke(imageView)

            // Only clicks that pass LinkedItemFilter for this item reach LinkExtractor, and the
            // extracted value is sent to intents by ActionDispatcher.
            val linkClicks: Observable<*> = clicks
                .filter(LinkedItemFilter(imageItem, 0))
                .map(LinkExtractor(imageItem, 0))
            val bindingA: Disposable = linkClicks.subscribe(ActionDispatcher(intents, 2))
            val bindings = CompositeDisposable(bindingA)
            // Stored on the holder so the next bind or onViewRecycled can dispose it, including
            // any pending layout wait added below.
            viewHolder.binding = bindings

            captionText = imageItem.caption
            altText = imageItem.altText
            val badge: ContentCardBadge = imageItem.badge
            badgeVisibility = badge.visibility
            badgeText = badge.text

            // The ratio becomes a ConstraintLayout ratio string, e.g. 1.5 gives "1.5f", and a
            // missing ratio falls back to "1.78f". Equal strings mean the current constraints
            // already fit the image.
            val aspectRatio: String = imageItem.image.aspectRatio?.let { "${it.toFloat()}f" } ?: "1.78f"
            val oldAspectRatio: String = (imageView.layoutParams as ConstraintLayout.LayoutParams).dimensionRatio

            // load right away if the width is already measured, otherwise after the next layout.
            if (aspectRatio == oldAspectRatio) {
                // measuredWidth here is the layout's. When it is zero the cell has not been laid
                // out yet, so loading waits for the next layout.
                if (measuredWidth != 0) {
                    loadImage(this, imageItem)
                } else {
                    // take(1) runs the load once after the first layout. Adding it to bindings
                    // lets a rebind or recycle cancel a load that has not started.
                    bindings.add(imageView.layoutChanges().take(1).subscribe { loadImage(this, imageItem) })
                }
            } else {
                // Copy the layout's current constraints, change only the image's dimension ratio,
                // and apply them back. The new ratio changes the image size, so the load below
                // waits for the following layout pass.
                ConstraintSet()
                    .apply {
                        clone(this@with)
                        getConstraint(R.id.image_item)
                            .layout
                            .dimensionRatio = aspectRatio
                        applyTo(this@with)
                    }
                bindings.add(imageView.layoutChanges().take(1).subscribe { loadImage(this, imageItem) })
            }
        }
    }

    /**
     * Creates a [ItemViewHolder] for the [parent] [ViewGroup].
     */
    override fun onCreateViewHolder(parent: ViewGroup): ItemViewHolder =
        ItemViewHolder(
            ImageItemLayout(parent.context),
            ClicksMapper.CLICKS_ALT)

    /**
     * Disposes the binding saved during bind and clears the drawable, so a reused holder
     * never shows the previous item's image.
     */
    override fun onViewRecycled(viewHolder: RecyclerView.ViewHolder) {
        if (viewHolder is ItemViewHolder) {
            viewHolder.binding?.dispose()
            with(viewHolder.layout.imageView) {
                // Clearing cancels any in-flight Glide request for this view, so a late result
                // cannot land on the reused holder.
                Glide.with(this).clear(this)
                setImageResource(0)
            }
        }
    }

    /**
     * Asks the item's resolver for two URLs: one for a 100-pixel width and one for the image
     * view's current width. It then loads the full one with a color placeholder and, when a small
     * URL exists, a thumbnail shown until the full image arrives.
     */
    fun loadImage(
        layout: ImageItemLayout,
        imageItem: ImageCellViewModel,
    ) {
        val listener = ImageLoadListener(context, layout)
        // load the smallest valid image source for the thumbnail and placeholder.
        val thumbSrc: String? = imageItem.imageUrlResolver.sizeUrlForWidth(100, imageItem.image.url)
        // load a version scaled to the image view's width.
        val src: String? = imageItem.imageUrlResolver.sizeUrlForWidth(layout.imageView.width, imageItem.image.url)
        // The placeholder drawable is built from the color resource and the thumbnail URL, and its
        // value is what the request shows first.
        val bgColor = ThumbnailPlaceholder(layout.context, R.color.cubit_bbc_stone_light, thumbSrc)
        layout.imageView.let {
            val request = Glide.with(it.context)
                .load(src)
                .placeholder(bgColor.colorDrawable.value)
                .listener(listener)
                .fitCenter()
            // Without a small URL no thumbnail request is attached, and only the placeholder shows
            // until the full image loads.
            if (thumbSrc != null) {
                request.thumbnail(requestBuilder.load(Thumbnail(thumbSrc)))
                    .into(layout.imageView)
            } else {
                request.into(layout.imageView)
            }
        }
        // attach a size target to the image view only once (the provider ignores later views).
        mediaDecoder.setView(layout.imageView)
    }
}
