/*
 * Adds one feature bit to the push SDK's enabled privacy features when stats are switched on,
 * keeping the other bits, and disables that bit when stats are switched off.
 */
package app.stats2

import com.urbanairship.UAirship

import uk.co.quarator.maf.stats.StatsConfigHandler

class AirshipStatsCallback(val uAirship: UAirship) : StatsConfigHandler.StatsEnabledCallback {

    override fun statsEnabled(token: String?, isOptIn: Boolean) {
        val settings = uAirship.privacyManager
        settings.setEnabledFeatures(16 or settings.enabledFeatures)
    }

    override fun statsDisabled() {
        uAirship.privacyManager.disable(16)
    }

}
