package transfer

/**
 * How a media decoder factory's connections are served: a whole file (Progressive) or a DASH
 * manifest (Dash).
 */
enum class TransferFormat {
    Progressive,
    Dash
}
