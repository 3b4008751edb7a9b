package session

import android.util.Log
import app.auth.AuthConfiguration
import app.auth.FirebaseTokenProvider
import auth.callback.ImageLoader2
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import request.HttpRequestBuilder
import storage.KeyValueStore

/**
 * Keeps the IDCTA config: the copy stored by the last successful fetch, refreshed from the URL in
 * the app's auth config. A failed fetch keeps the config in use.
 */
class IdctaConfigRepository {
    lateinit var store: KeyValueStore
    lateinit var httpClient: ImageLoader2
    lateinit var authConfig: AuthConfiguration
    var config: IdctaConfig = IdctaConfig()

    private val gson = Gson()

    val defaultConfig: IdctaConfig
        get() = config

    val sessionEndpoints: IdctaConfig.SessionEndpoints
        get() = config.sessionEndpoints

    /** The stored config, or an empty one when none is stored or it cannot be read. */
    fun loadConfig(): IdctaConfig {
        val json = store.read(STORE_KEY) ?: return IdctaConfig()
        return try {
            gson.fromJson(json, IdctaConfig::class.java) ?: IdctaConfig()
        } catch (e: JsonSyntaxException) {
            IdctaConfig()
        }
    }

    /** Fetches the config in the background; a usable answer replaces and stores it. */
    fun refresh() {
        val url = (authConfig as FirebaseTokenProvider).tokenHolder.idctaConfigUrl
        httpClient.load(HttpRequestBuilder.fromUrl(url).build(), { response ->
            val json = String(response.data, Charsets.UTF_8)
            try {
                val fetched = gson.fromJson(json, IdctaConfig::class.java)
                if (fetched != null) {
                    store.write(STORE_KEY, json)
                    config = fetched
                }
            } catch (e: JsonSyntaxException) {
                Log.w(TAG, "unreadable IDCTA config from $url", e)
            }
        }, { error ->
            Log.w(TAG, "IDCTA config not fetched from $url (error ${error.code})")
        })
    }

    companion object {
        private const val TAG = "IdctaConfigRepository"
        private const val STORE_KEY = "IDCTA_CONFIG"
    }
}
