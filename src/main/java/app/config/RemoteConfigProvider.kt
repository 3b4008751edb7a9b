package app.config

import app.holder.DataHolder
import app.remoteconfig.RemoteConfigJson
import remotedata.RequestConfig
import com.urbanairship.AirshipConfigOptions

class RemoteConfigProvider(
    val dataStore: DataHolder,
    val options: AirshipConfigOptions,
    val cache: ConfigCache,
    val dispatcher: RequestConfig
) {

    /**
     * Gets the remote config, loading it from the stored JSON first if it has not been loaded yet.
     *
     * @return The remote config, or null if none could be loaded.
     */
    fun getRemoteConfig(): RemoteConfig? {
        // The lock makes check-then-load one step across threads. If the stored JSON yields no
        // config, the next call reads it again.
        synchronized(cache.lock) {
            if (cache.config == null) {
                val jsonValue = cache.dataStore.getJsonValue("com.urbanairship.config.REMOTE_CONFIG_KEY")
                cache.update(RemoteConfigJson(jsonValue))
            }
            return cache.config
        }
    }
}
