package uk.co.quarator.smpan

import app.label.UserAgentStringBuilder

/**
 * A connection the media selector resolved for the media: where it is served (href), by whom
 * (supplier), how (transferFormat: "plain" for a whole file, "dash" for a manifest) and its place
 * in the selector's priority order. A play request's decoder selector adds the decoder factory
 * that makes its decoder (none: the player's own) and the user agent its decoder sends.
 */
data class ActiveConnection(
    @JvmField val href: String,
    @JvmField val supplier: String,
    @JvmField val transferFormat: String,
    @JvmField val priority: Int
) {
    @JvmField
    var decoderFactory: MediaDecoderFactory? = null

    @JvmField
    var userAgent: UserAgentStringBuilder? = null
}
