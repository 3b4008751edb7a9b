package logging

import android.util.Log
import java.util.concurrent.TimeUnit
import okhttp3.Interceptor
import okhttp3.Response
import okio.Buffer

/**
 * Writes each call of an HTTP client to the debug log at its level: with BODY the request line,
 * headers and body, then the response line with its time, headers and body. No level logs nothing.
 */
class LoggingInterceptor : Interceptor {
    var level: LogLevel? = null

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        if (level != LogLevel.BODY) {
            return chain.proceed(request)
        }
        Log.d(TAG, "--> ${request.method} ${request.url}")
        for ((name, value) in request.headers) {
            Log.d(TAG, "$name: $value")
        }
        request.body?.let { body ->
            val buffer = Buffer()
            body.writeTo(buffer)
            Log.d(TAG, buffer.readUtf8())
        }
        Log.d(TAG, "--> END ${request.method}")
        val start = System.nanoTime()
        val response = chain.proceed(request)
        val tookMs = TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - start)
        Log.d(TAG, "<-- ${response.code} ${response.message} ${response.request.url} (${tookMs}ms)")
        for ((name, value) in response.headers) {
            Log.d(TAG, "$name: $value")
        }
        // peekBody leaves the body for the caller to read.
        Log.d(TAG, response.peekBody(Long.MAX_VALUE).string())
        Log.d(TAG, "<-- END HTTP")
        return response
    }

    companion object {
        private const val TAG = "OkHttp"
    }
}
