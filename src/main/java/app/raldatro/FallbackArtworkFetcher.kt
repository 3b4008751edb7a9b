/*
 * Turns an artwork URL into a bitmap for an ArtworkListener. A null URL is answered with null.
 * URLs containing one marker substring are answered from a bundled drawable. Every other URL goes
 * to the remote fetcher, wrapped in a CallbackAdapter.
 */
package app.raldatro

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.BitmapDrawable
import app.listeners.CallbackAdapter
import artwork.ArtworkListener
import artwork.ArtworkLoader
import mediaplayer.RemoteArtworkFetcher
import uk.co.quarator.solmevan.R

class FallbackArtworkFetcher(
    val context: Context,
    remoteArtworkFetcher: RemoteArtworkFetcher,
) : ArtworkLoader {

    val remoteFetcher: ArtworkLoader = remoteArtworkFetcher

    override fun load(url: String?, callback: ArtworkListener) {
        if (url == null) {
            callback.onBitmapReady(null)
            return
        }

        // This artwork is served from a bundled drawable instead of the network
        if (url.contains("p042ypty")) {
            val fallbackDrawable = context.getDrawable(R.drawable.ic_audio_card_core_2x) ?: return
            // A BitmapDrawable's own bitmap is reused as is. Any other drawable is painted onto a
            // new ARGB_8888 bitmap at its intrinsic size, or onto a 1x1 bitmap when either
            // intrinsic dimension is not positive (for example, a width of -1).
            val bitmap = if (fallbackDrawable is BitmapDrawable && fallbackDrawable.bitmap != null) {
                fallbackDrawable.bitmap
            } else {
                val hasSize = fallbackDrawable.intrinsicWidth > 0 && fallbackDrawable.intrinsicHeight > 0
                val width = if (hasSize) fallbackDrawable.intrinsicWidth else 1
                val height = if (hasSize) fallbackDrawable.intrinsicHeight else 1
                Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).also { targetBitmap ->
                    val canvas = Canvas(targetBitmap)
                    // Without these bounds the drawable would draw into its default empty bounds
                    // and leave the bitmap blank.
                    fallbackDrawable.setBounds(0, 0, canvas.width, canvas.height)
                    fallbackDrawable.draw(canvas)
                }
            }
            callback.onBitmapReady(bitmap)
            return
        }

        val delegate = CallbackAdapter(callback, 17)
        remoteFetcher.load(url, delegate)
    }

    /**
     * Clearing does nothing here and is not passed on to the remote fetcher.
     */
    override fun clear() = Unit
}
