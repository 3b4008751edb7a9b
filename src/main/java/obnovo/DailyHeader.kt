/*
 * A section-title list entry; two headers are equal exactly when their titles match, and they hash
 * with the title's hash.
 */
package obnovo

class DailyHeader(val title: String) : DailyDisplayable() {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if(other !is DailyHeader) return false
        if (title != other.title) return false
        return true
    }

    override fun hashCode(): Int {
        return title.hashCode()
    }

    override fun toString(): String {
        return "Header(title=$title)"
    }

}
