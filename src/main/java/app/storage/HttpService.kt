/*
 * Runs HTTP requests through a configured OkHttpClient and turns each outcome into a LoadFailure
 * value. load queues a RequestTask on one executor and wraps both callbacks so they fire on a
 * second executor, while validate and performRequest run a request synchronously on the calling
 * thread. performRequest rewrites the request through header builders, converts it with
 * RequestConverter, checks the URL and method, executes the call, decodes the body and maps
 * status, cancellation and exceptions to distinct error codes. headersToMap flattens OkHttp
 * headers into a plain map for the response.
 */
package app.storage

import auth.callback.Cancellable
import auth.callback.ErrorCallback
import auth.callback.ImageLoader2
import auth.callback.ImageResponse
import auth.callback.LoadError
import auth.callback.LoadFailure
import auth.callback.SuccessCallback
import app.codec.DecodingException
import app.config.DispatchingHandler
import callback.JsonHeaderBuilder
import core.CancelSignal
import okhttp3.Headers
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.OkHttpClient
import okhttp3.Response
import reporting.CommonAvReportingConsumer
import request.HttpRequest
import tasks.RequestTask
import uk.co.quarator.httpclient.useragent.UserAgent
import java.io.IOException
import java.util.ArrayList
import java.util.Collections
import java.util.HashMap
import java.util.TreeSet
import java.util.concurrent.Executor

/**
 * Takes an adapter request and routes it to the OkHttpClient
 */
class HttpService(
    val okHttpClient: OkHttpClient,
    val userAgent: UserAgent,
    val interceptors: ArrayList<JsonHeaderBuilder>,
    val executor: Executor,
    val resultFactory: Executor
) : ImageLoader2 {
    /**
     * Runs the request on the executor and reports the outcome to the wrapped callbacks.
     */
    override fun load(
        httpRequest: HttpRequest,
        resultCallback: SuccessCallback,
        errorCallback: ErrorCallback
    ): Cancellable {
        // The same handle is passed to the RequestTask and returned to the caller, so both hold
        // one shared cancelled flag.
        val cancellable = CommonAvReportingConsumer().apply { cancelled = false }
        // Both outcomes are handed to the callbacks on the result executor.
        val callback = ErrorCallback { error -> resultFactory.execute { errorCallback.error(error) } }
        // Inside the lambda, resultCallback still names the parameter, because a local val is not
        // in scope within its own initializer, so this wrapper does not call itself.
        val resultCallback = SuccessCallback { response -> resultFactory.execute { resultCallback.success(response) } }
        executor.execute(
            RequestTask(
                this,
                httpRequest,
                cancellable,
                resultCallback,
                callback,
                2
            )
        )

        return cancellable
    }

    /**
     * Runs synchronously on the calling thread, using requestFilter as the cancel signal instead
     * of a caller-supplied one.
     */
    override fun validate(httpRequest: HttpRequest): LoadFailure {
        return performRequest(httpRequest, requestFilter)
    }

    val requestFilter = DispatchingHandler(this, 11)

    fun performRequest(
        httpRequest: HttpRequest,
        cancellable: CancelSignal
    ): LoadFailure {
        val req: HttpRequest
        // Builders carried in the request's cookies replace the service-wide interceptors
        // entirely; the two lists are never combined. Each builder receives the previous builder's
        // output, so their order matters.
        if (httpRequest.cookies.isNotEmpty()) {
            var tempRequest: HttpRequest = httpRequest
            for (cookie in httpRequest.cookies) {
                tempRequest = (cookie as JsonHeaderBuilder).withJsonHeaders(tempRequest)
            }
            req = tempRequest
        } else {
            var tempRequest: HttpRequest = httpRequest
            for (interceptor in this.interceptors) {
                tempRequest = interceptor.withJsonHeaders(tempRequest)
            }
            req = tempRequest
        }
        val request = RequestConverter(req, userAgent)
        val httpUrl = req.url

        // An unparseable URL fails with 1050 before any network call is made.
        val okHttpUrl = httpUrl.toHttpUrlOrNull() ?: return LoadFailure.failure(
            LoadError(
                1050, null
            )
        )

        // Only GET, POST and DELETE get past this check; any other method fails with 1051 before
        // the request is sent.
        when (request.request.method) {
            "GET", "POST", "DELETE" -> {
            }
            else -> return LoadFailure.failure(
                LoadError(1051,
                null)
            )
        }
        var httpResponse: Response? = null

        return try {
            // When this list is null, any status from 200 to 299 counts as success; when it is
            // present, only its codes do. For example, 304 succeeds only if it is listed, and 204
            // fails when the list is [200].
            val acceptableStatusCodes = req.interceptors
            httpResponse = okHttpClient.newCall(request.toOkHttpRequest()).execute()
            val code: Int = httpResponse.code
            val responseBody = httpResponse.body
            // A missing body returns early, and the finally block still closes the response.
            val body = responseBody?.bytes()
                ?: return LoadFailure.failure(
                    LoadError(1010, null)
                )
            // Decoding runs before the cancellation check, so a DecodingException is reported as
            // 1011 even for a cancelled request.
            val parts = req.parts.decode(body)
            if (cancellable.isCancelled) {
                // transaction was trashed
                LoadFailure.failure(LoadError(1080, null))
            } else {
                val headers: HashMap<String, String> =
                    headersToMap(
                        httpResponse.headers
                    )
                val response = ImageResponse(
                    body,
                    code,
                    headers,
                    parts
                )
                // Success is built directly with code 1 and the response. A status that is not
                // accepted still carries the full response inside the 1070 error, so callers can
                // inspect it.
                when {
                    // without explicit status codes any 2xx response counts as success
                    acceptableStatusCodes?.contains(code) ?: (200 <= code && 299 >= code) -> LoadFailure(
                        1,
                        response,
                        null
                    )
                    else -> LoadFailure.failure(
                        LoadError(1070, response)
                    )
                }
            }
        } catch (e: IOException) {
            // problem communicating with the server
            LoadFailure.failure(LoadError(1010, null))
        } catch (e: DecodingException) {
            // response could not be decoded
            LoadFailure.failure(LoadError(1011, null))
        } finally {
            // Closing here releases the response on every path, including the early return and
            // both caught exceptions.
            if (httpResponse != null) httpResponse.close()
        }
    }

    companion object {
        /**
         * Multi-valued headers collapse into one entry. The case-insensitive set keeps the first
         * spelling of each name, and Headers.get returns the last value. So "Set-Cookie: a"
         * followed by "set-cookie: b" yields one entry, Set-Cookie mapped to b.
         */
        @JvmStatic
        fun headersToMap(x: Headers): HashMap<String, String> {
            val map = HashMap<String, String>()
            // Case-insensitively sorted set of unique header field names.
            val namesIterator: Set<String> =
                Collections.unmodifiableSet(
                    TreeSet(String.CASE_INSENSITIVE_ORDER).also { result: TreeSet<String> ->
                        var i2 = 0
                        val size = x.size
                        while (i2 < size) {
                            result.add(x.name(i2))
                            i2++
                        }
                    })
            for (name in namesIterator) {
                map[name] = x[name]!!
            }
            return map
        }

    }
}
