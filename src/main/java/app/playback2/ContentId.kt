/*
 * Wraps a string where equality needs the same runtime class and value, so a subclass never equals
 * a base instance.
 */
package app.playback2

open class ContentId(val value: String) {
    final override fun equals(other: Any?): Boolean =
        this === other || (other != null && javaClass == other.javaClass && value == (other as ContentId).value)
    final override fun hashCode(): Int = value.hashCode()
    final override fun toString(): String = value
}
