/*
 * A fixed log message about CDN failover; it has no state, so any two instances are equal and
 * share one hash code.
 */
package app.logging

class CdnFailoverMessage : LogMessage {
    override fun getText(): String {
        return "CDN failover has occurred"
    }

    override fun toString(): String {
        return getText()
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (this.javaClass != other?.javaClass) return false
        return true
    }

    override fun hashCode(): Int {
        return javaClass.hashCode()
    }
}
