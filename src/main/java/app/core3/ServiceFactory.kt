package app.core3

import android.content.Context
import app.config.DispatchingHandler
import app.factory.ComponentFactory
import app.ssl.SslProvider
import app.ssl.SslSocketFactoryProvider
import app.storage.HttpServiceBuilder
import auth.callback.ImageLoader2
import core.UasClientFactory
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.ObjectInputStream
import java.security.KeyStore
import javax.net.ssl.TrustManagerFactory
import javax.net.ssl.X509TrustManager
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Headers
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import org.json.JSONException
import org.json.JSONObject
import android.util.Log
import app.analytics2.AnalyticsHub
import app.json.ErrorStatus
import app.json.JsonFormatException
import app.json.OfflineStatus
import app.playback4.ContentConnections
import model.KeyValue
import model.MultiValueMap
import service.ContentInfo2
import service.EventListener
import uk.co.quarator.mediaselector.MediaSelectorClient
import uk.co.quarator.smpan.ActiveConnection
import java.io.IOException
import thumbnail.UiUtils
import uk.co.quarator.solmevan.R
import uk.co.quarator.maf.MAFApplicationEnvironment

/**
 * One class serves several behaviours, picked by the constructor. Here are the three the app's
 * start reaches: the player's media selector client (selectMedia), the factory of the HTTP client
 * that signs requests in (context in primary, an optional socket factory provider in secondary)
 * and the factory of the test activity-service (UAS) client (that HTTP client factory in primary,
 * the application in secondary). The other behaviours (notification actions, attribute reading,
 * caches, accessibility ...) need classes the repo lacks; they wait in ServiceFactoryRoles.kt,
 * which stays out of the build.
 */
class ServiceFactory : ComponentFactory, UasClientFactory, MediaSelectorClient {
    // What these hold depends on the constructor used.
    @JvmField
    var primary: Any? = null

    @JvmField
    var secondary: Any? = null

    constructor()

    /**
     * Mode 11: the lesson article's link router: the handlers of web links in primary
     * ([creators]) and the listeners of navigation requests in secondary ([instances]). The other
     * modes wait in ServiceFactoryRoles.kt.
     */
    constructor(mode: Int) {
        primary = ArrayList<Any?>()
        secondary = ArrayList<Any?>()
    }

    /**
     * Mode 8: the batch tracker's event cache, the events in primary and their file in secondary.
     * The other modes of this constructor wait in ServiceFactoryRoles.kt.
     */
    constructor(context: Context, mode: Int) {
        primary = ArrayList<Any?>()
        secondary = File(context.filesDir, "eventCache")
    }

    val creators: Any?
        get() = primary

    val instances: Any?
        get() = secondary

    constructor(primary: Any?, secondary: Any?) {
        this.primary = primary
        this.secondary = secondary
    }

    /**
     * The mode is ignored, and the argument order is the reverse of the two-argument constructor.
     */
    constructor(secondary: Any?, primary: Any?, mode: Int) {
        this.secondary = secondary
        this.primary = primary
    }

    /**
     * Needs secondary to be a Context (the application) and primary a ComponentFactory, or a
     * ClassCastException is thrown.
     */
    override fun create(): DispatchingHandler {
        return DispatchingHandler(
            (secondary as Context).getString(R.string.uas_base_endpoint_test),
            (secondary as Context).getString(R.string.uas_api_key_test),
            (primary as ComponentFactory).createAuthHttpClient()
        )
    }

    override fun createAuthHttpClient(): ImageLoader2 {
        val b = OkHttpClient.Builder()
        // A custom socket factory is installed only when secondary is set; trust still comes from
        // the platform default.
        if ((secondary as SslProvider?) != null) {
            b.sslSocketFactory(
                (secondary as SslSocketFactoryProvider).createSslSocketFactory(),
                defaultTrustManager()
            )
        }

        val service = HttpServiceBuilder(
            primary as Context,
            b.build()
        ).build()

        return MAFApplicationEnvironment.getInstance()
            .createAuthHttpClient(service)
    }

    private fun defaultTrustManager(): X509TrustManager {
        val factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm())
        // A null KeyStore makes the factory use the system default trust anchors.
        factory.init(null as KeyStore?)
        // Throws NoSuchElementException if no X509 manager is returned.
        return factory.trustManagers.first { it is X509TrustManager } as X509TrustManager
    }

    /**
     * Needs the mode 8 constructor. On any failure primary keeps its previous list.
     */
    fun loadCache() {
        try {
            val fis = FileInputStream(secondary as File)
            fis.use {
                val `in` = ObjectInputStream(fis)
                primary = `in`.readObject() as ArrayList<*>
                fis.close()
                `in`.close()
            }
        } catch (e: FileNotFoundException) {
            UiUtils.checkLogLevel(3, "Failed to read cache from storage. File Not Found")
        } catch (e: Exception) {
            UiUtils.checkLogLevel(3, "Failed to read cache from storage. IO error")
        }
    }

    /**
     * The player's media selector client (HttpClientConfigBuilder builds it): its configuration
     * (service.ContentInfo2) in primary, the HTTP client in secondary. Asks the selector at the
     * configuration's address for the request's media and tells the listener of its connections
     * (onError), or of the selector's error (onEvent: OfflineStatus when it could not be reached).
     */
    override fun selectMedia(request: AnalyticsHub, listener: EventListener) {
        request.getExtras()
        val config = primary as ContentInfo2
        val headerMap = LinkedHashMap<Any?, Any?>()
        val params = MultiValueMap()
        params.addValue("version", "2.0")
        params.addValue("format", "json")
        val eventSink = config.getEventSink()
        params.entries.putAll(eventSink.entries)
        headerMap["User-Agent"] = config.getUserAgent()
        // The mediaset value is added only when the request does not already carry one and the
        // configured value is non-empty.
        if (!request.getCallback().entries.containsKey("mediaset") && config.getConfig() != null && config.getConfig().toString() != "") {
            params.addValue("mediaset", config.getConfig().toString())
        }
        val callback = request.getCallback()
        // This runs after the defaults, so callback entries replace the lists for version, format,
        // event sink keys or mediaset.
        params.entries.putAll(callback.entries)
        // Request extras go in after User-Agent, so an extra with that name overrides it.
        headerMap.putAll(request.getExtras())
        val baseUrl = config.getPlatform()
        config.getSessionId()
        val sb = StringBuilder(baseUrl)
        val variables = ArrayList<KeyValue>()
        for (entry in (params.entries as Map<*, *>).entries) {
            val key = entry.key as String
            for (value in entry.value as List<String>) {
                val variable = KeyValue()
                variable.key = key
                variable.value = value
                variables.add(variable)
            }
        }
        // Each value becomes a "/key/value" path pair, in map order. A key with two values appears
        // twice. With version 2.0 and format json the URL is base + "/version/2.0/format/json".
        for (variable in variables) {
            sb.append("/")
            sb.append(variable.key)
            sb.append("/")
            sb.append(variable.value)
        }
        val url = sb.toString()
        Log.d("MediaSelectorClient", String.format("Requested: %s", url))

        val w = Headers.Builder()
        for (key in headerMap.keys) {
            w.add(key as String, headerMap[key] as String)
        }
        val httpRequest = Request.Builder().url(url).method("GET", null).headers(w.build()).build()
        (secondary as OkHttpClient).newCall(httpRequest).enqueue(object : Callback {
            // Network failures are reported through the listener, never thrown.
            override fun onFailure(call: Call, e: IOException) {
                listener.onEvent(OfflineStatus.OFFLINE)
            }

            override fun onResponse(call: Call, response: Response) {
                val text = response.use { it.body?.string() }
                val code = response.code
                try {
                    if (code in 200..299) {
                        if (text != null) {
                            listener.onError(parseSelection(JSONObject(text)))
                        } else {
                            listener.onEvent(JsonFormatException("Response body is null", 0))
                        }
                    } else {
                        // The selector's error: its status and result, e.g. 404 "selectionunavailable".
                        listener.onEvent(ErrorStatus(code, if (text != null) JSONObject(text).optString("result") else null))
                    }
                } catch (e: JSONException) {
                    listener.onEvent(JsonFormatException(e.message ?: ""))
                }
            }
        })
    }

    // A selection without media is not valid JSON to the client; each media's connections are put
    // in the selector's priority order.
    private fun parseSelection(json: JSONObject): ContentConnections {
        val media = json.getJSONArray("media")
        val connections = ArrayList<ActiveConnection>()
        val captions = ArrayList<ActiveConnection>()
        for (i in 0 until media.length()) {
            val mediaObj = media.getJSONObject(i)
            val connectionArray = mediaObj.getJSONArray("connection")
            for (j in 0 until connectionArray.length()) {
                val connectionObj = connectionArray.getJSONObject(j)
                val connection = ActiveConnection(connectionObj.optString("href"), connectionObj.getString("supplier"),
                    connectionObj.optString("transferFormat"), connectionObj.getString("priority").toInt())
                if (mediaObj.getString("kind") == "captions") captions.add(connection) else connections.add(connection)
            }
        }
        connections.sortBy { it.priority }
        captions.sortBy { it.priority }
        return ContentConnections(connections, captions)
    }
}
