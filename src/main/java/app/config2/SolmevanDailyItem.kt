/*
 * Daily dashboard row item whose equality and hash depend only on its title, so items with the
 * same title compare equal.
 */
package app.config2

class SolmevanDailyItem(val title: String): DashboardItem() {
  override fun toString(): String = "SolmevanDaily(title=$title)"

  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is SolmevanDailyItem) return false
    if (title != other.title) return false
    return true
  }

  override fun hashCode(): Int {
    return title.hashCode()
  }
}
