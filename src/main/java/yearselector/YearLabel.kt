/*
 * Wraps a year title for the spinner: ArrayAdapter shows toString, which is just the title, and
 * equality and hashing compare only the title.
 */
package yearselector

class YearLabel(val title: String) {
    override fun toString() = title

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is YearLabel) return false

        if (title != other.title) return false

        return true
    }

    override fun hashCode() = title.hashCode()
}
