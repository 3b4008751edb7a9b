package app.imagecard

import android.content.Context
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.recyclerview.widget.RecyclerView
import app.GlideApp
import app.badge.Badge
import app.diff.DiffItem
import app.dispatch.ActionDispatcher
import app.image.DrawableRequestBuilder
import app.imageitem.ImageItem
import app.item.ItemViewHolder
import app.item.LinkExtractor
import app.item.LinkedItemFilter
import app.placeholder.ThumbnailPlaceholder
import app.ui.imagelayout.ImageItemLayout
import app.util.ImageLoadListener
import app.support.m
import thumbnail.Thumbnail
import uk.co.quarator.solmevan.R

/**
 * Adapts [ImageItem] to the RecyclerView.
 *
 * Responsible for lazy-loading scaled-down images into a [ImageItemLayout].
 */
internal class ImageItemAdapterDelegate(
    private val context: Context,
    intents: jh.b_2,
) :
    yd.a_2<ImageItem, DiffItem, ItemViewHolder>() {

    private val intents: ug.c_2 = intents

    private val mediaDecoder: h7.n_2 = h7.n_2()
    private val requestBuilder = (GlideApp.with(context)
        .k()
        .M()
        .N()
        .n(100, 100) as DrawableRequestBuilder)
        .apply {
            // cross-fade transition
            X = j6.b_2.b()
            b0 = false
        }

    /**
     * This delegate handles only ImageItem entries; every other DiffItem is left to other
     * delegates.
     */
    override fun a(item: DiffItem, items: List<DiffItem>, position: Int) = item is ImageItem

    override fun b(
        imageItem: ImageItem,
        viewHolder: ItemViewHolder,
        payloads: List<Any>,
    ) {
        val layout: ImageItemLayout = viewHolder.layout

        with(layout) {
            // Click handling is rebuilt on every bind. The resulting binding is kept on the holder
            // so the recycle step can release it.
            val clicks: ug.b_2 = viewHolder.clickBinder.invoke(imageView)

            val linkClicks: ug.b_2 = eh.c_2(
                eh.c_2(clicks, LinkedItemFilter(imageItem, 0), 0),
                LinkExtractor(imageItem, 0),
                1,
            )
            val bindingA = dh.b_2(ActionDispatcher(intents, 2))
            linkClicks.b(bindingA)
            viewHolder.binding = bindingA

            captionText = imageItem.caption
            altText = imageItem.altText
            val badge: Badge = imageItem.badge
            badgeVisibility = badge.visibility
            badgeText = badge.text

            // The ratio is written as "<float>f" so it can be compared with the text of the view's
            // current dimensionRatio. It falls back to "1.78f" when the image has no aspect ratio.
            val aspectRatio: String = imageItem.image.aspectRatio?.let { "${it.toFloat()}f" } ?: "1.78f"
            // Comparing the text leaves a recycled view's constraints alone when its ratio already
            // matches, so no extra layout pass is forced.
            val oldAspectRatio: String = (imageView.layoutParams as ConstraintLayout.LayoutParams).dimensionRatio

            // load right away if the width is already measured, otherwise after the next layout.
            if (aspectRatio == oldAspectRatio) {
                // loadImage sizes the URL from imageView.width, so loading before measurement
                // would request a width of 0.
                if (measuredWidth != 0) {
                    loadImage(this, imageItem)
                } else {
                    eh.k_2(imageView.m()).b(dh.b_2 { loadImage(this, imageItem) })
                }
            } else {
                // Applying a new ratio changes the view's height and triggers a relayout. For that
                // reason the load below always waits for the next layout.
                ConstraintSet()
                    .apply {
                        clone(this@with)
                        getConstraint(R.id.image_item)
                            .layout
                            .dimensionRatio = aspectRatio
                        applyTo(this@with)
                    }
                eh.k_2(imageView.m()).b(dh.b_2 { loadImage(this, imageItem) })
            }
        }
    }

    /**
     * Creates a [ItemViewHolder] for the [parent] [ViewGroup].
     */
    override fun c(parent: ViewGroup): ItemViewHolder =
        ItemViewHolder(
            ImageItemLayout(parent.context),
            ClicksMapper.CLICKS_ALT)

    /**
     * Passes the binding saved during bind to ah.b_2.a and clears the drawable, so a reused holder
     * never shows the previous item's image.
     */
    override fun e(viewHolder: RecyclerView.ViewHolder) {
        if (viewHolder is ItemViewHolder) {
            viewHolder.binding?.let { ah.b_2.a(it) }
            with(viewHolder.layout.imageView) {
                setImageResource(0)
            }
        }
    }

    fun loadImage(
        layout: ImageItemLayout,
        imageItem: ImageItem,
    ) {
        val listener = ImageLoadListener(context, layout)
        // load the smallest valid image source for the thumbnail and placeholder.
        val thumbSrc: String? = imageItem.imageUrlResolver.sizeUrlForWidth(100, imageItem.image.uri)
        // load a version scaled to the image view's width.
        val src: String? = imageItem.imageUrlResolver.sizeUrlForWidth(layout.imageView.width, imageItem.image.uri)
        val bgColor = ThumbnailPlaceholder(layout.context, R.color.cubit_bbc_stone_light, thumbSrc)
        layout.imageView.let {
            val request = GlideApp.with(it.context)
                .u(src)
                .P(bgColor.colorDrawable.value)
                .O(listener)
                .N()
            // requestBuilder is one field shared by every call, and each load overwrites its
            // thumbnail source before attaching it. Without a thumbSrc the request has no
            // thumbnail and only the colour placeholder.
            if (thumbSrc != null) {
                requestBuilder.Y = Thumbnail(thumbSrc)
                requestBuilder.c0 = true
                request.a0 = requestBuilder
                request.F(layout.imageView)
            } else {
                request.F(layout.imageView)
            }
        }
        with(mediaDecoder) {
            val imageView = layout.imageView
            // attach a size target to the image view only once.
            if (c == null && e == null) {
                val sizeTarget = h7.m_2(imageView)
                sizeTarget.e(this)
                e = sizeTarget
            }
        }
    }
}
