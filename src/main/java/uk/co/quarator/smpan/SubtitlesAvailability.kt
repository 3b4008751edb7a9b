package uk.co.quarator.smpan

/** Whether the loaded media has subtitles, as the player learns it (false until it has). */
class SubtitlesAvailability {
    @JvmField
    var available: Boolean = false
}
