package app.image

import android.content.Context

import diff.DiffItem
import diff.DiffSource

import imaging.CrossFadeFactory
import imaging.ImageLoader

import uk.co.quarator.smpan.DefaultPlayerComponents

import decoding.MediaDecoder

import shared.GlideApp

/**
 * Holds one prebuilt thumbnail request, shared for every load.
 */
class ThumbnailLoader(context: Context) : ImageLoader, DiffSource {

    var items: List<DiffItem> = emptyList()
    val scrollListenerFactory = DefaultPlayerComponents()
    val sizeCache = MediaDecoder()
    /**
     * Both dimensions use THUMBNAIL_WIDTH, so thumbnails are requested as 100x100 squares, with a
     * cross-fade transition.
     */
    val thumbnailRequest: DrawableRequestBuilder<String> =
            (GlideApp.with(context).newRequest().withDefaults().withThumbnailDefaults()
                    .override(THUMBNAIL_WIDTH, THUMBNAIL_WIDTH) as DrawableRequestBuilder<String>).also {
                it.transitionOptions = CrossFadeFactory.withCrossFade()
                it.defaultTransition = false
            }

    init {
        // The same request is built once more; its result is not kept.
        GlideApp.with(context).newRequest().withDefaults().withThumbnailDefaults()
                .override(THUMBNAIL_WIDTH, THUMBNAIL_WIDTH) as DrawableRequestBuilder<String>
    }

    companion object {
        private const val THUMBNAIL_WIDTH = 100
    }
}
