/*
 * Translates an HttpRequest into an OkHttp Request: it copies the headers, sets a User-Agent,
 * picks the method and body, and maps retryCount to a Cache-Control directive. HttpService creates
 * one per call and calls toOkHttpRequest only after its own URL and method checks.
 */
package app.storage

import okhttp3.CacheControl
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import request.HttpRequest
import uk.co.quarator.httpclient.useragent.UserAgent

class RequestConverter(
    val request: HttpRequest,
    val userAgent: UserAgent
) {

    fun toOkHttpRequest(): Request {
        with(Request.Builder()) {
            url(request.url)
            // Keys and values are cast to String, so a header of any other type throws
            // ClassCastException here.
            request.headers.let {
                for ((key, value) in it) {
                    addHeader(key as String, value as String)
                }
            }

            request.apply {
                // provide default user agent when the request has none
                val agent: UserAgent? = this.userAgent
                if (agent != null) {
                    addHeader("User-Agent", agent.toString())
                } else {
                    addHeader(
                        "User-Agent",
                        this@RequestConverter.userAgent.toString()
                    )
                }

                // GET sends no body and DELETE sends an empty one. Any other method leaves the
                // builder's default GET in place.
                when (method) {
                    "GET" -> method(
                        "GET", null
                    )
                    "POST" -> {
                        // The body string is sent as UTF-8 bytes with a null media type, so the
                        // body contributes no Content-Type header.
                        val mediaType =
                            body.toByteArray(
                                Charsets.UTF_8
                            )
                                .let {
                                    it.toRequestBody(null, 0, it.size)
                                }
                        method(
                            "POST", mediaType
                        )
                    }
                    "DELETE" -> method(
                        "DELETE",
                        ByteArray(0).toRequestBody(null, 0, 0)
                    )
                    else -> {
                    }
                }
            }
            // retryCount 1 forces a network fetch (no-cache), and 2 forces a cache read
            // (only-if-cached with max-stale). Any other value adds nothing. header replaces any
            // Cache-Control copied from the request's headers.
            request.retryCount.let {
                when {
                    it == 1 -> {
                        // set the Cache-Control header, removing it when the value is empty
                        val s = CacheControl.FORCE_NETWORK.toString()
                        if (s.isEmpty()) {
                            removeHeader("Cache-Control")
                        } else {
                            header("Cache-Control", s)
                        }
                    }
                    it == 2 -> {
                        // set the Cache-Control header, removing it when the value is empty
                        val s = CacheControl.FORCE_CACHE.toString()
                        if (s.isEmpty())
                            removeHeader("Cache-Control")
                        else
                            header("Cache-Control", s)
                    }
                }
            }
            return build()
        }
    }

    companion object {
        init {
            // the parsed media type is not kept
            try {
                "application/text; charset=utf-8".toMediaType()
            } catch (e: IllegalArgumentException) {
            }
        }
    }
}
