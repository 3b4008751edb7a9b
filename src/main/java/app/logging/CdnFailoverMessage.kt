package app.logging

class CdnFailoverMessage : LogMessage {
    override val text: String
        get() {
            return "CDN failover has occurred"
        }

    override fun toString(): String {
        return this.text
    }

    /**
     * Carries no state, so any two instances compare equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (this.javaClass != other?.javaClass) return false
        return true
    }
}
