package mediaplayer

import android.content.Context
import artwork.ArtworkListener
import artwork.ArtworkLoader
import com.bumptech.glide.Glide

/**
 * Only the Context constructor selects type 0, which loads through Glide. The other constructors
 * and type 1, which uses ArtworkFetcher, wait in ImageLoader2Roles.kt.
 */
class ImageLoader2 : ArtworkLoader {
    var loaderType: Int
    val target: Any

    constructor(context: Context) {
        loaderType = 0
        target = context
    }

    override fun load(imageUrl: String, listener: ArtworkListener) {
        // For type 0 an empty URL starts no request, so the listener is never called.
        if (imageUrl != null && imageUrl.length > 0) {
            val callback = BitmapLoadTarget(listener)
            Glide.with(target as Context).asBitmap().load(imageUrl).into(callback)
        }
    }

    override fun clear() {
    }
}
