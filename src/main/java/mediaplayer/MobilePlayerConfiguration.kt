/*
 * Supplies BaseConfiguration with a media set fixed to the mobile-phone-main profile and status 1,
 * built anew on each createMediaSet call.
 */
package mediaplayer

import app.mediaset.MediaSet
import uk.co.quarator.smpan.BaseConfiguration
import uk.co.quarator.smpan.MediaSelectorConfig
import uk.co.quarator.smpan.PlayerEnvironment

class MobilePlayerConfiguration(
    settings: MediaSelectorConfig,
    config: PlayerEnvironment,
    smpTheme: String
) : BaseConfiguration(settings, config, smpTheme) {

    override fun createMediaSet(): MediaSet {
        val profile = "mobile-phone-main"
        val status = 1
        return MediaSet(profile, status)
    }
}
