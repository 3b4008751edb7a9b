/*
 * Collects defaults for an HttpService and builds it from a copy of a supplied OkHttpClient. It
 * adds 30-second timeouts, a disk cache in the app cache directory and a cookie jar wrapper.
 * Fields can be changed between construction and build, and build applies them to the shared
 * builder.
 */
package app.storage

import android.content.Context
import callback.JsonHeaderBuilder
import okhttp3.Cache
import okhttp3.OkHttpClient
import storage.KeyValueStore
import uk.co.quarator.httpclient.useragent.UserAgent
import java.io.File
import java.util.ArrayList
import java.util.concurrent.Executor
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit

class HttpServiceBuilder(
    context: Context, okHttpClient: OkHttpClient
) {

    /**
     * resultQueue becomes the service's request executor and responseQueue the executor that
     * delivers callbacks. Each runs on a single thread, so requests run one at a time.
     */
    val resultQueue: Executor
    val responseQueue: Executor
    val cacheDir: File
    val interceptors = ArrayList<JsonHeaderBuilder>()
    var cookieJar: KeyValueStore
    val timeoutMillis: Long = 30000L
    var existingCacheDir: File? = null
    val userAgent: UserAgent =
        UserAgent("HTTPClient", "5.1.0").withComment(UserAgent.PLATFORM)

    val builder: OkHttpClient.Builder

    init {
        val existingCache: Cache? = okHttpClient.cache
        // start from a copy of the supplied client's configuration
        builder = okHttpClient.newBuilder()
        resultQueue = Executors.newSingleThreadExecutor()
        responseQueue = Executors.newSingleThreadExecutor()
        cacheDir = context.cacheDir
        cookieJar = WebViewCookies()
        // Recorded so build can refuse to reuse the supplied client's cache directory. It stays
        // null when the client has no cache, and then the check never matches.
        if (existingCache != null) existingCacheDir = existingCache.directory
    }

    fun build(): HttpService {
        if (cacheDir == existingCacheDir) throw RuntimeException(
            String.format(
                "Cache directory conflicts with the supplied client.  Please supply an alternative (current directory: %s)",
                cacheDir.path
            )
        )
        with(builder) {
            val unit = TimeUnit.MILLISECONDS
            //set timeout
            connectTimeout(timeoutMillis, unit)
            readTimeout(timeoutMillis, unit)
            writeTimeout(timeoutMillis, unit)
            // Integer.MAX_VALUE as the byte limit leaves the cache size effectively unbounded.
            cache(Cache(
                cacheDir,
                Integer.MAX_VALUE.toLong()
            ))
            // The current cookieJar value is read here, so it must be replaced before build is
            // called.
            cookieJar(ChoiceStore().apply { store = this@HttpServiceBuilder.cookieJar })
        }
        val okHttpClient = builder.build()
        return HttpService(
            okHttpClient,
            userAgent,
            interceptors,
            resultQueue,
            responseQueue
        )
    }
}
