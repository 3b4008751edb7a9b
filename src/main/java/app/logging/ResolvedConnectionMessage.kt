/*
 * Wraps an ActiveConnection as a log message whose text is "Resolved" followed by the connection's
 * string form; equality and hash code follow the connection, so messages for equal connections
 * compare equal.
 */
package app.logging

import uk.co.quarator.smpan.ActiveConnection

class ResolvedConnectionMessage(private val connection: ActiveConnection) : LogMessage {
    override fun getText(): String {
        return "Resolved $connection"
    }

    override fun toString(): String {
        return getText()
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || this.javaClass != other.javaClass) return false

        val that: ResolvedConnectionMessage = other as ResolvedConnectionMessage

        return if (this.connection != that.connection) false else true
    }

    override fun hashCode(): Int {
        return this.connection.hashCode()
    }
}
