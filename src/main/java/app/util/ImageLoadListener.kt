package app.util

import android.content.Context
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.util.Log
import android.view.ViewGroup
import androidx.palette.graphics.Palette
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target

class ImageLoadListener(val context: Context, val container: ViewGroup?) : RequestListener<Drawable> {

    override fun onLoadFailed(
        errorEvent: GlideException?,
        source: Any?,
        mediaSubtitle: Target<Drawable>,
        isFirstResource: Boolean
    ): Boolean {

        Log.d("ImageLoadListener", errorEvent?.message.toString())
        return false
    }

    override fun onResourceReady(resource: Drawable, model: Any, target: Target<Drawable>?, dataSource: DataSource, isFirstResource: Boolean): Boolean {

        // Only BitmapDrawable results get palette extraction; other resources pass through
        // untouched.
        if (resource is BitmapDrawable) {

            val bitmap = resource.bitmap

            val bitmapHolder = Palette.Builder(bitmap)
            val listener = TypedValue2(this, resource)

            // Palette's builder runs on the shared thread pool instead of the serial default, so
            // palette work stays off the calling thread and several images can be processed in
            // parallel.
            bitmapHolder.generate(listener)
        }

        // Returns false on every path, in both callbacks.
        return false
    }
}
