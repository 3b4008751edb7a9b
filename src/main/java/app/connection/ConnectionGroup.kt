/*
 * Pairs a network protocol with a stream format; data-class equality compares both fields.
 */
package app.connection

import app.state.SkippedResult
import app.support.Holder

data class ConnectionGroup(
    @JvmField val protocol: NetworkProtocol,
    @JvmField val transportFormat: StreamFormat
) {
    companion object {
        @JvmField
        val pool = Holder(SkippedResult(16), 2)
    }
}
