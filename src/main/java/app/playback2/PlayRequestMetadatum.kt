/*
 * String key-value pair whose data-class equality compares both fields.
 */
package app.playback2

data class PlayRequestMetadatum(
    val key: String,
    val value: String
)
