package mediaplayer

import android.graphics.Bitmap
import artwork.ArtworkListener
import imagetarget.ImageTarget
import imagetransition.ImageTransition

/**
 * The resource is cast to Bitmap, so only bitmap requests may use this target.
 */
class BitmapLoadTarget(
    val callback: ArtworkListener
) : ImageTarget() {

    override fun onResourceReady(resource: Any, transition: ImageTransition?) {
        val bitmap = resource as Bitmap
        callback.onBitmapReady(bitmap)
    }
}
