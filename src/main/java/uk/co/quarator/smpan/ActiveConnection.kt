package uk.co.quarator.smpan

/**
 * A connection the media selector resolved for the media: where it is served (href), by whom
 * (supplier), how (transferFormat: "plain" for a whole file, "dash" for a manifest) and its place
 * in the selector's priority order.
 */
data class ActiveConnection(
    @JvmField val href: String,
    @JvmField val supplier: String,
    @JvmField val transferFormat: String,
    @JvmField val priority: Int
)
