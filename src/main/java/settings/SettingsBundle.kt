package settings

import transfer.TransferFormat

/**
 * A media decoder factory's settings: the transfer format its connections are served in (none for
 * the default on-demand audio factory) and the request's level for it (3 for that default, 2 for
 * the others).
 */
class SettingsBundle(
    @JvmField val transferFormat: TransferFormat?,
    @JvmField val level: Int
)
