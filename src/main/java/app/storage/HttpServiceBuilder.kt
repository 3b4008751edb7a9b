package app.storage

import android.content.Context
import app.analytics2.AnalyticsHub
import callback.JsonHeaderBuilder
import core.KeyValueStore
import mh.Cache
import mh.OkHttpClient
import mh.c0_2
import app.util3.c_2
import heartbeat.SnapshotHelper
import uk.co.quarator.httpclient.useragent.UserAgent
import java.io.File
import java.util.ArrayList
import java.util.concurrent.TimeUnit

/**
 * Copies the supplied client's configuration. build() then replaces the timeouts, the cache and
 * the cookie store.
 */
class HttpServiceBuilder(
    context: Context, okHttpClient: OkHttpClient
) {

    val resultQueue: AnalyticsHub
    val responseQueue: AnalyticsHub
    val cacheDir: File
    val interceptors = ArrayList<JsonHeaderBuilder>()
    var cookieJar: KeyValueStore
    val timeoutMillis: Long = 30000L
    var existingCacheDir: File? = null
    val userAgent: UserAgent =
        UserAgent("HTTPClient", "5.1.0").a(UserAgent.d)

    val builder: c0_2

    init {
        // Kept so that build() can refuse a cache directory that the supplied client already uses.
        val existingCache: Cache? = okHttpClient.D
        // start from a copy of the supplied client's configuration
        builder = c0_2().apply {
            a = okHttpClient.c
            b = okHttpClient.e
            c.addAll(okHttpClient.h)
            d.addAll(okHttpClient.m)
            e = okHttpClient.v
            f = okHttpClient.w
            g = okHttpClient.x
            h = okHttpClient.y
            i = okHttpClient.z
            j = okHttpClient.C
            k = existingCache
            l = okHttpClient.E
            m = okHttpClient.F
            n = okHttpClient.G
            o = okHttpClient.H
            p = okHttpClient.I
            q = okHttpClient.J
            r = okHttpClient.K
            s = okHttpClient.L
            t = okHttpClient.M
            u = okHttpClient.N
            v = okHttpClient.O
            w = okHttpClient.P
            x = okHttpClient.Q
            y = okHttpClient.R
            z = okHttpClient.S
            A = okHttpClient.T
            B = okHttpClient.U
            C = okHttpClient.V
            D = okHttpClient.W
        }
        resultQueue = AnalyticsHub(13)
        responseQueue = AnalyticsHub(13)
        cacheDir = context.cacheDir
        cookieJar = SnapshotHelper()
        if (existingCache != null) existingCacheDir = existingCache.c.L
    }

    fun build(): HttpService {
        // Two caches must not share a directory. When the supplied client had no cache,
        // existingCacheDir is null and this never throws.
        if (cacheDir == existingCacheDir) throw RuntimeException(
            String.format(
                "Cache directory conflicts with the supplied client.  Please supply an alternative (current directory: %s)",
                cacheDir.path
            )
        )
        with(builder) {
            val unit = TimeUnit.MILLISECONDS
            //set timeout
            y = c_2.b(
                timeoutMillis, unit
            )
            z = c_2.b(
                timeoutMillis, unit
            )
            A = c_2.b(
                timeoutMillis, unit
            )
            // This always replaces any cache copied from the supplied client, with a limit of
            // Integer.MAX_VALUE.
            k = Cache(
                cacheDir,
                Integer.MAX_VALUE.toLong()
            )
            // cookieJar is read here rather than in init, so reassigning it before build() takes
            // effect.
            j = ChoiceStore().apply { store = cookieJar }
        }
        val okHttpClient = OkHttpClient(
            builder
        )
        return HttpService(
            okHttpClient,
            userAgent,
            interceptors,
            resultQueue,
            responseQueue
        )
    }
}
