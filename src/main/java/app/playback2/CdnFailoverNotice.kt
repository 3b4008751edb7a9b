/*
 * Media error with one fixed id and message; equality and hashing compare only that id, so every
 * instance is equal.
 */
package app.playback2

import error.MediaError

class CdnFailoverNotice : MediaError {
    override fun equals(other: Any?): Boolean = other is CdnFailoverNotice && id() == other.id()
    override fun hashCode(): Int = id().hashCode()
    override fun id(): String = "7100"
    override fun message(): String = "Attempting a CDN failover"
}
