/*
 * Binds image-card items to full-screen image rows. On bind it sends the image view's clicks
 * through two click functions into a consumer built from the holder and the intents stream. It
 * also sets caption and alt text, then loads the picture. The ratio is kept as a string such as
 * "1.5f". When it differs from the value on the image view's layout params, the constraint layout
 * is updated first and loading is deferred to an ActionConsumer. Each holder keeps its click
 * subscription in disposable, which e releases on recycle.
 */
package app.imagecard

import android.graphics.drawable.ColorDrawable
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.i2_2
import app.cubit.gallery.FullScreenImageLayout
import app.holder.AppConfig
import app.ui.ForwardingConsumer
import clickmapping.ClickIntentFunction
import clickmapping.ImageClickFunction
import core.DiffItem
import core.ImageLoader
import gallery.ActionDispatcher
import gallery.ImageCardItem
import imageloading.GlideImageLoader
import loadstate.ImageLoadState
import mediaplayer.ActionConsumer
import thumbnail.Thumbnail
import uk.co.quarator.solmevan.R

class ImageItemDelegate(imageLoader: ImageLoader?, intents: jh.b_2<Any>) : yd.a_2<ImageCardItem, DiffItem, ActionDispatcher>() {

    private val imageLoader: ImageLoader? = imageLoader
    private val intents: ug.c_2<Any> = intents

    /**
     * Claims any item that is an ImageCardItem, whatever the list or position.
     */
    override fun a(item: DiffItem, items: MutableList<DiffItem>, position: Int): Boolean {
        return item is ImageCardItem
    }

    override fun b(imageItem: ImageCardItem, viewHolder: ActionDispatcher, payloads: MutableList<Any>) {
        val pushes = intents
        val layout = viewHolder.layout
        val clicks2 = viewHolder.clickBinder.invoke(layout.imageView)

        val mapped = eh.c_2(clicks2, ImageClickFunction(imageItem, 1), 0)
        val clickIntents = eh.c_2(mapped, ClickIntentFunction(imageItem, 1), 1)
        val clickObserver = dh.b_2(ForwardingConsumer(viewHolder, pushes, 1))
        clickIntents.b(clickObserver)
        // Kept so e can release this subscription when the row is recycled; a rebind overwrites
        // the stored value.
        viewHolder.disposable = clickObserver

        layout.setCaptionText(imageItem.caption)
        layout.setAltText(imageItem.altText)

        // Example: an aspect ratio of 1.5 gives "1.5f", and a missing ratio falls back to "1.78f".
        // The result is compared as a string with the layout's current value.
        val calcAR = imageItem.image.aspectRatio?.toFloat()?.toString()?.plus("f") ?: "1.78f"
        val previousAR = (layout.imageView.layoutParams as q2.d_2).G

        if (calcAR == previousAR) {
            // A zero measured width means the row is not measured yet, so loading now would size
            // the URL from a zero width.
            if (layout.measuredWidth != 0) {
                loadImage(layout, imageItem)
            } else {
                // Load once the image view has been laid out
                val layoutChanges = pg.e_2.m(layout.imageView)
                val firstLayout = eh.k_2(layoutChanges)
                firstLayout.b(dh.b_2(ActionConsumer(this, layout, imageItem, 1)))
            }
        } else {
            val constraintSet = q2.m_2()
            // The layout's first child must be the ConstraintLayout holding the image, or this
            // cast throws.
            val constraintLayout = layout.getChildAt(0) as ConstraintLayout
            constraintSet.c(constraintLayout)
            constraintSet.g(R.id.cubit_gallery_image).d.y = calcAR
            constraintSet.a(constraintLayout)

            // Load once the image view has been laid out with the new ratio
            val layoutChanges = pg.e_2.m(layout.imageView)
            val firstLayout = eh.k_2(layoutChanges)
            firstLayout.b(dh.b_2(ActionConsumer(this, layout, imageItem, 1)))
        }
    }

    /**
     * Requests the URL variant for the image view's current width and uses a 100-wide variant as
     * thumbnail and load-state source. Does nothing when no loader was given.
     */
    fun loadImage(layout: FullScreenImageLayout, imageItem: ImageCardItem) {
        val view = layout.imageView
        val loader = imageLoader
        if (loader != null) {
            val imageView = layout.imageView
            val sizeWithStampPrefetch = imageItem.variantHolder.sizeUrlForWidth(view.width, imageItem.image.url)
            val context = layout.context
            val image = imageItem.image
            val tinyPlaceholder = imageItem.variantHolder.sizeUrlForWidth(100, image.url)
            val loadState = ImageLoadState(context, android.R.color.transparent, tinyPlaceholder)
            val avatarDecoder = loader as GlideImageLoader

            // Circular images get an extra applied option and no placeholder. Other images need
            // the load state's placeholder to be a ColorDrawable, or the cast throws.
            val blobRequest = if (image.circular) {
                AppConfig.with(imageView.context)
                    .load(sizeWithStampPrefetch)
                    .fitCenter()
                    .apply(d7.f_2().x(x6.h_2(), true) as d7.f_2)
            } else {
                val placeholder = loadState.placeholder.value as ColorDrawable
                AppConfig.with(imageView.context)
                    .load(sizeWithStampPrefetch)
                    .placeholder(placeholder)
                    .fitCenter()
            }

            if (tinyPlaceholder != null) {
                // Use a small version of the image as the thumbnail request
                val thumbnailRequest = avatarDecoder.thumbnailRequest
                thumbnailRequest.Y = Thumbnail(tinyPlaceholder)
                thumbnailRequest.c0 = true
                blobRequest.a0 = thumbnailRequest
                blobRequest.F(imageView)
            } else {
                blobRequest.F(imageView)
            }

            // Attach a size target to the image view once
            val sizeCache = avatarDecoder.sizeCache
            // Attaches a size target only while both slots are empty, so repeated binds add no
            // second target.
            if (sizeCache.c == null && sizeCache.e == null) {
                val sizeTarget = h7.m_2(imageView)
                sizeTarget.e(sizeCache)
                sizeCache.e = sizeTarget
            }
        }
    }

    override fun c(parent: ViewGroup): ActionDispatcher {
        // Every holder gets a new FullScreenImageLayout and the CLICKS mapper.
        return ActionDispatcher(FullScreenImageLayout(parent.context), ClicksMapper.CLICKS)
    }

    /**
     * On recycle, releases the bound click subscription and clears the image so a reused row shows
     * no stale picture. Other holder types are ignored.
     */
    override fun e(viewHolder: i2_2) {
        if (viewHolder is ActionDispatcher) {
            viewHolder.disposable?.let { ah.b_2.a(it) }
            viewHolder.layout.imageView.setImageResource(0)
        }
    }
}
