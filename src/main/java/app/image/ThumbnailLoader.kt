package app.image

import android.content.Context
import android.graphics.drawable.Drawable

import com.bumptech.glide.Glide
import com.bumptech.glide.ListPreloader
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.util.ViewPreloadSizeProvider

import diff.DiffItem

/**
 * Holds one prebuilt thumbnail request, shared for every load. It gives rubik's ContentView's
 * preloader the images of [items] ahead of the scroll (the cells' list holds none of their URLs,
 * so nothing is preloaded).
 */
class ThumbnailLoader(context: Context) : ListPreloader.PreloadModelProvider<String> {

    var items: List<DiffItem> = emptyList()
    val sizeCache = ViewPreloadSizeProvider<String>()
    /**
     * Both dimensions use THUMBNAIL_WIDTH, so thumbnails are requested as 100x100 squares, with a
     * cross-fade transition.
     */
    val thumbnailRequest: RequestBuilder<Drawable> =
            Glide.with(context).asDrawable()
                    .override(THUMBNAIL_WIDTH, THUMBNAIL_WIDTH)
                    .transition(DrawableTransitionOptions.withCrossFade())

    override fun getPreloadItems(position: Int): List<String> = emptyList()

    override fun getPreloadRequestBuilder(item: String): RequestBuilder<*> = thumbnailRequest.load(item)

    companion object {
        private const val THUMBNAIL_WIDTH = 100
        // How many items ahead of the scroll the preloader looks at.
        const val MAX_PRELOAD = 10
    }
}
