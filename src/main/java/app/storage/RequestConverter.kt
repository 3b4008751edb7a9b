package app.storage

import mh.CacheControl
import mh.f0_2
import mh.g0
import app.task.u_2
import request.HttpRequest
import uk.co.quarator.httpclient.useragent.UserAgent
import app.compat.l_2

class RequestConverter(
    val request: HttpRequest,
    val userAgent: UserAgent
) {

    fun toOkHttpRequest(): u_2 {
        with(f0_2()) {
            f(request.url)
            request.headers.let {
                for ((key, value) in it) {
                    a(key, value)
                }
            }

            // The request's own user agent wins; the service-wide one is only a fallback.
            request.apply {
                // provide default user agent when the request has none
                val agent: UserAgent? = this.userAgent
                if (agent != null) {
                    a("User-Agent", agent.toString())
                } else {
                    a(
                        "User-Agent",
                        this@RequestConverter.userAgent.toString()
                    )
                }

                when (method) {
                    "GET" -> d(
                        "GET", null
                    )
                    "POST" -> {
                        // The length passed is the UTF-8 byte count, not the character count: "é"
                        // is one character but two bytes.
                        val mediaType =
                            body.toByteArray(
                                Charsets.UTF_8
                            )
                                .let {
                                    g0(it, null, it.size, 0)
                                }
                        d(
                            "POST", mediaType
                        )
                    }
                    "DELETE" -> d(
                        "DELETE",
                        nh.c_2.d
                    )
                    else -> {
                    }
                }
            }
            // Only retryCount values 1 and 2 touch Cache-Control, each with a different value; any
            // other value leaves the headers as supplied.
            request.retryCount.let {
                when {
                    it == 1 -> {
                        // set the Cache-Control header, removing it when the value is empty
                        val s = CacheControl.n.toString()
                        if (s.isEmpty()) {
                            e("Cache-Control")
                        } else {
                            c("Cache-Control", s)
                        }
                    }
                    it == 2 -> {
                        // set the Cache-Control header, removing it when the value is empty
                        val s = CacheControl.o.toString()
                        if (s.isEmpty())
                            e("Cache-Control")
                        else
                            c("Cache-Control", s)
                    }
                }
            }
            return b()
        }
    }

    companion object {
        /**
         * Runs once, on first use of the class. A parse failure is swallowed so that it cannot
         * stop the class from loading.
         */
        init {
            // the parsed media type is not kept
            try {
                l_2.n("application/text; charset=utf-8")
            } catch (e: IllegalArgumentException) {
            }
        }
    }
}
