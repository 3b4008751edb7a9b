/*
 * Glide target that hands each decoded bitmap to an ArtworkListener and ignores the transition.
 */
package mediaplayer

import android.graphics.Bitmap
import artwork.ArtworkListener
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition

class BitmapLoadTarget(
    val callback: ArtworkListener
) : SimpleTarget<Bitmap>() {

    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
        val bitmap = resource as Bitmap
        callback.onBitmapReady(bitmap)
    }
}
