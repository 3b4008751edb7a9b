package app.util

import android.content.Context
import android.graphics.drawable.BitmapDrawable
import android.os.AsyncTask
import android.view.ViewGroup
import debuglog.DebugLog
import imageerror.LoadingState
import imagerequest.ErrorEventSender
import imagesource.ResourceOrigin
import imagetarget.ChapterPageSet
import palette.PaletteBuilder
import palette.PaletteTask

class ImageLoadListener(val context: Context, val container: ViewGroup?) : ErrorEventSender {

    override fun onLoadFailed(
        errorEvent: LoadingState?,
        source: Any?,
        mediaSubtitle: ChapterPageSet?,
        isFirstResource: Boolean
    ): Boolean {

        errorEvent?.message
        DebugLog.log(*arrayOfNulls<Any>(0))
        return false
    }

    override fun onResourceReady(resource: Any?, model: Any?, target: ChapterPageSet?, dataSource: ResourceOrigin?, isFirstResource: Boolean): Boolean {

        // Only BitmapDrawable results get palette extraction; other resources pass through
        // untouched.
        if (resource is BitmapDrawable) {

            val bitmap = resource.bitmap

            val bitmapHolder = PaletteBuilder(bitmap)
            val listener = TypedValue2(this, resource)

            // Runs on the shared thread pool instead of the serial default, so palette work stays
            // off the calling thread and several images can be processed in parallel.
            PaletteTask(bitmapHolder, listener).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, bitmapHolder.bitmap)
        }

        // Returns false on every path, in both callbacks.
        return false
    }
}
