package auth.toolkit

import uk.co.quarator.authtoolkit.Config

/**
 * Gives the toolkit's remote config as last fetched or stored.
 */
interface RemoteConfigSource {
    fun getLastKnownConfig(): Config
}
