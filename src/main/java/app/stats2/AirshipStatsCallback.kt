package app.stats2

import com.urbanairship.UAirship

import app.settings.MediaContent

import uk.co.quarator.maf.stats.StatsConfigHandler

class AirshipStatsCallback(val uAirship: UAirship) : StatsConfigHandler.StatsEnabledCallback {

    override fun statsEnabled(token: String?, isOptIn: Boolean) {
        val settings = uAirship.e.l
        // ORs 16 into the existing flags, so other flags are kept; statsDisabled clears only 16.
        settings.setFlags(MediaContent.combine(intArrayOf(16)) or settings.flags)
    }

    override fun statsDisabled() {
        uAirship.e.l.clearFlags(16)
    }

}
