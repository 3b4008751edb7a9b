package app.functions

import android.util.Log
import content.ErrorListener

/**
 * The error listener of rubik's ContentView: kind 0 is the lesson article page's, kind 1 the
 * view's own default. Both log the error, and the page stays as it was.
 */
class DefaultErrorListener(val kind: Int) : ErrorListener {
    override fun onError(e: Throwable) {
        Log.e("ContentView", "content error (listener kind $kind)", e)
    }
}
