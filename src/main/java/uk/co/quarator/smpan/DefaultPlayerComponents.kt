/*
 * Bundles default answers for several player interfaces in one class. The status observer refuses
 * playback and ignores status changes, get builds a memory cache sized from the heap limit, create
 * builds a session from a config's five parts, and the remaining getters return fixed values. The
 * companion object holds independent static helpers: triangle area, a 2x2 determinant, a
 * conditional HTTP GET that maps responses to result types, and a tint filter chosen by platform
 * level.
 */
package uk.co.quarator.smpan

import android.graphics.ColorFilter
import android.graphics.PorterDuffColorFilter
import android.os.Build
import androidx.compose.ui.graphics.a_2
import cache.MemoryCache
import app.settings2.AppSettings
import download.DownloadMediumProvider
import fetch.ContentResult
import fetch.FetchResults
import fetch.NotModifiedResult
import graphics.BlendFilterHelper
import graphics.TintFilter
import model.MultiValueMap
import remote.RemoteResult
import service.ContentInfo2
import session.Session
import session.SessionConfig
import session.SessionFactory
import sessionimpl.DefaultSession
import status.LoadState
import status.StatusObserver
import uk.co.quarator.smpan.stats.av.AVStatisticsProvider
import java.net.HttpURLConnection
import java.net.URL

class DefaultPlayerComponents : StatusObserver, AVStatisticsProvider, SessionFactory, DownloadMediumProvider, ContentInfo2 {
    override fun isPlaybackAllowed(state: LoadState?): Boolean { return false }
    override fun onStatusChanged(status: LoadState?, isChromecasting: Boolean) {}
    override fun get(): Any {
        // Clamped to Int so the size comparisons below work on heaps larger than 2 GiB.
        val maxMemory = Math.min(Runtime.getRuntime().maxMemory(), Int.MAX_VALUE.toLong()).toInt()
        // For example, a 256 MiB heap gives a 4 MiB cache and 4 MiB / 8 = 512 KiB as the last
        // argument, while a 24 MiB heap gives 2 MiB.
        val maxCacheSize = if (maxMemory < 16 * 1024 * 1024) {
            1024 * 1024
        } else if (maxMemory < 32 * 1024 * 1024) {
            2 * 1024 * 1024
        } else {
            4 * 1024 * 1024
        }
        return MemoryCache(maxCacheSize, Int.MAX_VALUE, maxCacheSize, maxCacheSize / 8)
    }
    override fun create(configuration: SessionConfig): Session { return DefaultSession(configuration.first, configuration.second, configuration.third, configuration.fourth, configuration.fifth) }
    override fun getConfig(): AppSettings { return AppSettings("android-download-medium", 1) }
    override fun getPlatform(): String { return "https://media.example/mediaselector/6/select" }
    override fun getUserAgent(): String { return "android_user_agent" }
    override fun getSessionId(): String? { return null }
    override fun getEventSink(): MultiValueMap { return MultiValueMap() }

    companion object {
        // Shoelace formula for the triangle (x1, y1), (x2, y2), (x3, y3)
        @JvmStatic
        fun triangleArea(points: FloatArray): Float {
            val x1 = points[0]
            val y1 = points[1]
            val x2 = points[2]
            val y2 = points[3]
            val x3 = points[4]
            val y3 = points[5]
            // With (0,0), (4,0), (0,3) only x2*y3 = 12 is nonzero, giving 6.
            val area = (x2 * y3 + (y1 * x3 + x1 * y2) - y2 * x3 - y1 * x2 - x1 * y3) * 0.5f
            // The sign depends on winding order, so the absolute value is returned.
            return if (area < 0.0f) -area else area
        }

        @JvmStatic
        fun determinant(a: Float, b: Float, c: Float, d: Float): Float {
            // Determinant of the matrix with rows (a, b) and (c, d).
            return a * d - b * c
        }

        @JvmStatic
        fun fetch(url: URL, ifModifiedSince: Long?): RemoteResult {
            val failure = FetchResults.failure
            val connection = url.openConnection() as HttpURLConnection
            val body: String
            try {
                connection.requestMethod = "GET"
                // Without a timestamp the request is unconditional.
                if (ifModifiedSince != null) {
                    connection.ifModifiedSince = ifModifiedSince
                }
                // A 304 carries no body, so only the headers are returned.
                if (connection.responseCode == HttpURLConnection.HTTP_NOT_MODIFIED) {
                    return NotModifiedResult(connection.headerFields)
                }
                // Any status other than 200 and 304 yields the shared failure result.
                if (connection.responseCode != HttpURLConnection.HTTP_OK) {
                    return failure
                }
                val reader = connection.inputStream.bufferedReader()
                body = reader.use { it.readText() }
                reader.close()
                connection.disconnect()
            } catch (e: Exception) {
                return failure
            } finally {
                connection.disconnect()
            }
            return ContentResult(body, connection.headerFields)
        }

        @JvmStatic
        fun createTintFilter(blendMode: Int, color: Long): TintFilter {
            // API 29 and later build the filter through the blend helper; older releases build a
            // PorterDuffColorFilter from the converted color and mode.
            val filter: ColorFilter = if (Build.VERSION.SDK_INT >= 29) {
                BlendFilterHelper.INSTANCE.create(color, blendMode)
            } else {
                PorterDuffColorFilter(a_2.p(color), a_2.r(blendMode))
            }
            return TintFilter(filter)
        }
    }
}
