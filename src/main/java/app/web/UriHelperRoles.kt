// Left out of the build: the roles of app.web.UriHelper as the first commit has them (imports and
// class header included): the media decoder's first-line reader, the retry delay of a failed
// request, the URI factory, the HTTP defaults and the playable; they need classes that exist nowhere
// (media.MediaDecoder, media.UriFactory, link.UriString, net.ValueParser ...). UriHelper.kt keeps the
// class, which the player's factory hands to the player builder as its embedded UI's options.

package app.web

import android.net.Uri
import android.view.View
import android.view.WindowManager
import app.http2.Defaults
import app.player.ValidationException
import app.playback.Playable
import app.player.model.TimeStamp
import media.ApiException
import media.Heartbeat
import media.MediaDecoder
import media.NetworkException
import media.UriFactory
import link.UriString
import net.ConnectivityMonitor
import net.ValueParser
import java.io.BufferedReader
import java.io.FileNotFoundException
import java.io.IOException
import java.io.InputStreamReader

open class UriHelper : UriReader, UriFactory, Defaults, Playable {
    override fun readFirstLine(uri: Uri, stream: MediaDecoder): Any {
        val reader = BufferedReader(InputStreamReader(stream))
        // Only the first line is read. On an empty stream readLine gives null, which goes straight
        // to the parser.
        return ValueParser.parse(reader.readLine())
    }

    companion object {
        /**
         * Returns a delay in milliseconds, or the same sentinel as the 2008 case when no retry
         * should happen.
         */
        fun computeRetryDelay(monitor: ConnectivityMonitor): Long {
            // The cast throws ClassCastException if lock is set to anything that is not an
            // IOException.
            var cause: Throwable? = monitor.lock as IOException?
            if (cause !is ValidationException &&
                cause !is FileNotFoundException &&
                cause !is NetworkException &&
                cause !is Heartbeat
            ) {
                // An error code of 2008 anywhere in the cause chain means no retry
                while (cause != null) {
                    if (cause is ApiException && cause.code == 2008) return -9223372036854775807L
                    cause = cause.cause
                }
                // Example: count 1 gives 0 ms, count 3 gives 2000 ms, and count 7 gives 6000 ms,
                // which is capped to 5000.
                val backoff = (monitor.count - 1) * 1000
                return minOf(backoff, 5000).toLong()
            }
            // The excluded cause types above never retry.
            return -9223372036854775807L
        }

        fun updatePopupLayout(windowManager: WindowManager, popupView: View, params: WindowManager.LayoutParams) {
            windowManager.updateViewLayout(popupView, params)
        }

        var instance: UriHelper? = null
    }

    override fun play() {}
    override fun isPlaying(): Boolean = true
    override fun getSession(): TimeStamp? = null
    /**
     * Code 7 maps to 6, and every other code maps to 3.
     */
    open fun mapCodeToValue(code: Int): Int = if (code == 7) 6 else 3
    fun onComposeViewAttached(composeView: View, width: Int, height: Int) {}
    fun createFromUri(uri: Uri): UriString = UriString(uri.toString())
}
