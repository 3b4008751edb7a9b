/*
 * Provides a lazily created shared CacheResponses, a clock that reports the current wall-clock
 * time, and two stateless response helpers. One helper rebuilds a response without its body, and
 * the other classifies header names against the hop-by-hop set. Callers read the shared object
 * through the companion's instance property rather than constructing their own.
 */
package app.httpcache

import android.content.Context
import app.media.MediaSelectorHolder
import app.player.model.TimeStamp
import http.HttpResponse
import session.MediaSessionController
import time.Clock

class CacheResponses() : CacheStage, MediaSelectorHolder, Clock {

    constructor(context: Context, mediaSession: MediaSessionController) : this()

    /**
     * Each read builds a new TimeStamp from System.currentTimeMillis(), so two reads can differ
     * and nothing is cached.
     */
    override val currentDate: TimeStamp
        get() = TimeStamp(System.currentTimeMillis())

    companion object {
        // Only the getter is synchronized, so concurrent first reads create a single object;
        // assigning null makes the next read create a fresh one.
        @get:Synchronized
        var instance: CacheResponses? = null
            get() {
                if (field == null) {
                    field = CacheResponses()
                }
                return field
            }

        fun stripBody(response: HttpResponse?): HttpResponse? {
            // A null response or one with no body is returned unchanged; only a response that has
            // a body goes through newBuilder() and is rebuilt with body set to null.
            return if (response != null && response.body != null) {
                val builder = response.newBuilder()
                builder.body = null
                builder.build()
            } else {
                response
            }
        }

        // True for every header name except the hop-by-hop ones, compared ignoring case.
        fun isHopByHopHeader(name: String): Boolean {
            return (!"Connection".equals(name, ignoreCase = true)
                    && !"Keep-Alive".equals(name, ignoreCase = true) && !"Proxy-Authenticate".equals(name, ignoreCase = true)
                    && !"Proxy-Authorization".equals(name, ignoreCase = true) && !"TE".equals(name, ignoreCase = true)
                    && !"Trailers".equals(name, ignoreCase = true) && !"Transfer-Encoding".equals(name, ignoreCase = true)
                    && !"Upgrade".equals(name, ignoreCase = true))
        }
    }
}
