/*
 * Keeps the toolkit Config in memory, seeded at construction from the JSON saved under
 * REMOTE_CONFIG and replaced by each successful remote fetch. fetchConfig suspends until the HTTP
 * load calls back. applyResponse then parses the body, saves it and tells the reporter about the
 * new allow list and fallback. A malformed or empty response leaves both the stored and the
 * in-memory config as they were.
 */
package auth.toolkit

import auth.callback.ImageLoader2
import auth.callback.ImageResponse
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import kotlinx.coroutines.suspendCancellableCoroutine
import storage.KeyValueStore
import kotlin.coroutines.resume
import request.HttpRequest
import request.HttpRequestBuilder
import uk.co.quarator.authtoolkit.Config
import kotlin.text.Charsets

class RemoteConfigRepository : RemoteConfigSource {
    private var lastKnownConfig: Config
    /**
     * This is initialised before the constructor body runs, which needs it to parse the stored
     * config.
     */
    private val gson: Gson = Gson()
    private val configRequest: HttpRequest
    private val storage: KeyValueStore
    private val httpClient: ImageLoader2
    private val configReporter: ConfigAnalyticsReporter
    private val buildConfigProvider: AuthHttpRequestBuilder

    constructor(
        config: KeyValueStore,
        client: ImageLoader2,
        provider: AuthHttpRequestBuilder,
        reporter: ConfigAnalyticsReporter,
        // where the toolkit's remote config is served (setting authtoolkit_config_base_endpoint)
        configBaseUrl: String
    ) {
        this.buildConfigProvider = provider
        this.configReporter = reporter
        this.storage = config
        this.httpClient = client
        val json = storage.read("REMOTE_CONFIG")
        val config1 = try {
            // A null parse result, such as for an absent stored value, and malformed JSON both
            // fall back to a default Config.
            gson.fromJson(json, Config::class.java) ?: Config()
        } catch (ex: JsonSyntaxException) {
            ex.printStackTrace()
            Config()
        }
        lastKnownConfig = config1
        configReporter.onConfigUpdated(config1.fallBackCustomTab, config1.allowList)
        // Only release versions (major.minor.patch) get their own config; anything else uses TEST.
        val configString = "$configBaseUrl/android/" +
            (if (!Regex("^(\\d+)\\.(\\d+)\\.(\\d+)$").matches("25.0.0")) "TEST" else "25.0.0") +
            "/config.json"
        configRequest = HttpRequestBuilder.fromUrl(configString).build()
    }

    override fun getLastKnownConfig(): Config = lastKnownConfig

    fun applyResponse(responseObj: ImageResponse) {
        val envelope = responseObj.data
        if (envelope != null) {
            val responseJson = String(envelope, Charsets.UTF_8)
            val config: Config? = try {
                gson.fromJson(responseJson, Config::class.java)
            } catch (ex: JsonSyntaxException) {
                ex.printStackTrace()
                null
            }
            // Storage is written only after a successful parse, so a bad response never replaces
            // the saved copy.
            if (config != null) {
                storage.write("REMOTE_CONFIG_VERSION", "25.0.0")
                storage.write("REMOTE_CONFIG", responseJson)
                lastKnownConfig = config
                configReporter.onConfigUpdated(config.fallBackCustomTab, config.allowList)
            }
        }
    }

    suspend fun fetchConfig() {
        val response = suspendCancellableCoroutine<ImageResponse> { continuation ->
            val handle = httpClient.load(configRequest, { continuation.resume(it) }, AuthHttpRequestBuilder.INSTANCE)
            // Cancelling the coroutine, as the 3000 ms timeout in ConfigFetchTimeoutLambda does,
            // cancels the underlying load.
            continuation.invokeOnCancellation {
                handle?.cancel()
            }
        }
        applyResponse(response)
    }
}
