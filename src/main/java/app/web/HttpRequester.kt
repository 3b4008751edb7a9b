/*
 * Runs one blocking HTTP request through HttpURLConnection. It builds the URL, opens and
 * configures the connection, writes an optional body that may be gzipped, and reads the response,
 * falling back to the error stream. The headers are then flattened and the code, headers and raw
 * text go to the given parser to form an HttpResponse, with the connection disconnected in finally
 * once opened. The instance callbacks stop the player when it is being destroyed, prepare it for
 * fullscreen entry or exit, and pass log messages to AppLogger.
 */
package app.web

import android.net.Uri
import com.urbanairship.UAirship
import connection.ConnectionHelper
import diagnostics.AppLogger
import fullscreen.FullscreenHost
import fullscreen.FullscreenListener
import remotedata.HttpClient
import http.HttpResponse
import remotedata.JsonRequest
import remotedata.ServiceException
import json.JsonException
import json.JsonParser
import listeners.PlaybackListener
import logging.LogListener
import streams.ViewFinder
import uk.co.quarator.smpan.y1_2
import uk.co.quarator.smpan.z0_2
import java.io.IOException
import java.net.HttpURLConnection
import java.net.MalformedURLException
import java.net.URL
import java.util.LinkedHashMap

class HttpRequester : ChapterType, PlaybackListener, LogListener, FullscreenListener, z0_2 {

    companion object {
        @Throws(JsonException::class, IOException::class, ServiceException::class)
        fun executeRequest(
            url: Uri,
            method: String,
            headers: LinkedHashMap<String, String>,
            body: JsonRequest?,
            followRedirects: Boolean,
            parser: HttpClient
        ): HttpResponse {
            // A malformed URL is rethrown as ServiceException, so callers only see the declared
            // exception types.
            val concreteUri = try {
                URL(url.toString())
            } catch (mue: MalformedURLException) {
                throw ServiceException("Failed to build URL", mue)
            }
            var conn: HttpURLConnection? = null
            try {
                // A non-HTTP connection fails this cast with ClassCastException.
                val c = ConnectionHelper.openConnection(UAirship.b(), concreteUri) as HttpURLConnection
                // conn is set before any configuration, so finally disconnects even if a setter
                // throws.
                conn = c
                c.requestMethod = method
                c.doInput = true
                c.useCaches = false
                // Both timeouts are 60,000 ms, which is 60 seconds each.
                c.connectTimeout = 60_000
                c.readTimeout = 60_000
                c.allowUserInteraction = false
                c.instanceFollowRedirects = followRedirects

                headers.forEach { h -> c.setRequestProperty(h.key, h.value) }
                if (body != null) {
                    // The body's cacheable flag decides compression: when it is true, gzip is
                    // declared and writeBody is told to compress.
                    val compressed = body.cacheable
                    c.doOutput = true
                    c.setRequestProperty("Content-Type", body.contentType)
                    if (compressed) {
                        c.setRequestProperty("Content-Encoding", "gzip")
                    }
                    // use closes the output stream after the body is written.
                    c.outputStream.use { ViewFinder.writeBody(it, body.endpoint, compressed) }
                }
                // Error responses are read from the error stream instead
                val raw = try {
                    // HttpURLConnection throws IOException here for error statuses, so their text
                    // is read from errorStream instead.
                    ViewFinder.readStream(c.inputStream)
                } catch (ioe: IOException) {
                    ViewFinder.readStream(c.errorStream)
                }
                val newHeaders = c.headerFields.flatten()!!
                val returnedHeaders = newHeaders
                // parser.send receives the status code, the flattened headers and the raw text,
                // and its result is stored beside them.
                val parsed = parser.send(c.responseCode, returnedHeaders, raw)
                val resp = HttpResponse(c.responseCode, parsed, raw, returnedHeaders)
                return resp
            } finally {
                conn?.disconnect()
            }
        }

        // Multi-valued headers become a JSON array string, empty ones an empty string
        fun Map<String, List<String>>.flatten(): LinkedHashMap<String, String> {
            // The map is presized to the entry count and keeps the headers in iteration order.
            val m = LinkedHashMap<String, String>(size)
            for ((k, v) in entries) {
                // For example, ["a"] becomes "a", ["a","b"] becomes a JSON array string built by
                // JsonParser.wrap, and [] becomes "".
                m[k] = if (v.isEmpty()) "" else if (v.size > 1) JsonParser.wrap(v).toString() else v.first()
            }
            return m
        }

        /**
         * A shared nullable slot that nothing in this class assigns.
         */
        var instance: HttpRequester? = null
    }

    /**
     * The player is stopped only when it is being destroyed, while the navigation controller call
     * and host.finish() run in every case.
     */
    override fun onFullscreenExit(player: y1_2, host: FullscreenHost, isDestroying: Boolean) {
        if (isDestroying) {
            player.stop()
        }
        player.fullScreenNavigationController().a()
        host.finish()
    }

    override fun onFullscreenEnter(player: y1_2, host: FullscreenHost) {
        // The controller's d flag is set before the host locks orientation to landscape.
        player.fullScreenNavigationController().d = true
        host.lockToLandscape()
    }

    /**
     * Stopping happens only on destruction, and otherwise the player is left as it is.
     */
    override fun onPlayerStop(player: y1_2, isDestroying: Boolean) {
        if (isDestroying) player.stop()
    }

    fun logMessage(message: String) {
        AppLogger.log(message)
    }
}
