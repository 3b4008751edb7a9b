package settings

/** The user's choice of subtitles on or off, kept for the player's later media (off at first). */
class SubtitlesSettingsRepository {

    var isUserRequestingSubtitles: Boolean = false
        private set

    fun setUserIsRequestingSubtitles(requesting: Boolean) {
        isUserRequestingSubtitles = requesting
    }
}
