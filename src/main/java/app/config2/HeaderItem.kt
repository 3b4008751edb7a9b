/*
 * Dashboard header row item whose equality and hash depend only on its title, so headers with
 * identical text compare equal.
 */
package app.config2

class HeaderItem(val title: String): DashboardItem(){
    override fun toString(): String = "Header(title=$title)"

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is HeaderItem) return false
        if (title != other.title) return false
        return true
    }

    override fun hashCode(): Int {
        return title.hashCode()
    }
}
