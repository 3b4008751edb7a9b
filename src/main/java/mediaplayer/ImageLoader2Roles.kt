// Left out of the build: the other constructors and type 1 of mediaplayer.ImageLoader2 as the first
// commit has them (imports and class header included): the loader of LoaderOptions over the
// artwork fetcher, which needs loader.LoaderOptions and ArtworkDefaults.DEFAULT (nowhere); only the
// Context constructor (type 0, the player factory's) is called. To bring them in, move them back into
// ImageLoader2.kt.
package mediaplayer

import android.content.Context
import app.holder.AppConfig
import app.imaging.ImageExecutors
import artwork.ArtworkDefaults
import artwork.ArtworkFetcher
import artwork.ArtworkListener
import artwork.ArtworkLoader
import loader.LoaderOptions

/**
 * Only the Context constructor selects type 0, which loads through AppConfig. Every other
 * constructor ends in the LoaderOptions one and selects type 1, which uses ArtworkFetcher.
 */
class ImageLoader2 : ArtworkLoader {
    var loaderType: Int
    val target: Any

    constructor(context: Context) {
        loaderType = 0
        target = context
    }

    constructor() : this(null as LoaderOptions?)

    constructor(source: Any?) : this(0)

    constructor(value: Int) : this(null as LoaderOptions?)

    constructor(options: LoaderOptions?) {
        loaderType = 1
        target = ArtworkDefaults.DEFAULT
    }

    override fun load(imageUrl: String, listener: ArtworkListener) {
        when (loaderType) {
            0 -> {
                // For type 0 an empty URL starts no request, so the listener is never called.
                if (imageUrl != null && imageUrl.length > 0) {
                    val callback = BitmapLoadTarget(listener)
                    val glideWebpInstance = AppConfig.from(target as Context)
                    val requestManagerWebp = glideWebpInstance.asBitmap()
                    requestManagerWebp.model = imageUrl
                    requestManagerWebp.isModelSet = true
                    requestManagerWebp.into(callback, null, requestManagerWebp, ImageExecutors.DIRECT)
                }
            }
            else -> {
                val fetcher = ArtworkFetcher()
                fetcher.listener = listener
                // The URL is passed as a single vararg element.
                fetcher.execute(*arrayOf(imageUrl))
            }
        }
    }

    override fun clear() {
        when (loaderType) {
            0 -> {

            }
            else -> {
                target as ArtworkDefaults
            }
        }
    }
}
