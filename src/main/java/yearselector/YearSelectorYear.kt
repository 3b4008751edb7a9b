/*
 * Holds one year's configuration. equals and hashCode compare all five fields, and toString lists
 * them.
 */
package yearselector

class YearSelectorYear(
    val title: String,
    val countername: String,
    val url: String,
    val buttonText: String,
    val isSecondary: Boolean
) {
    override fun toString(): String =
        "YearSelectorYear(title=$title, isSecondary=$isSecondary, countername=$countername, url=$url, buttonText=$buttonText)"

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is YearSelectorYear) return false

        if (title != other.title) return false
        if (isSecondary != other.isSecondary) return false
        if (countername != other.countername) return false
        if (url != other.url) return false
        if (buttonText != other.buttonText) return false

        return true
    }

    /**
     * The fields are folded in order with the multiplier 31, and isSecondary counts as 1 or 0;
     * because equals checks the same fields, equal objects always get equal hashes.
     */
    override fun hashCode(): Int {
        var result = title.hashCode()
        result = 31 * result + (if (isSecondary) 1 else 0)
        result = 31 * result + countername.hashCode()
        result = 31 * result + url.hashCode()
        result = 31 * result + buttonText.hashCode()
        return result
    }
}
