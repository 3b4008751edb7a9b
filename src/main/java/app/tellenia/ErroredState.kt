/*
 * An article state carrying the URL that failed, with value equality on that URL: two instances
 * with equal or both-null URLs are equal, and a null URL hashes to 0.
 */
package app.tellenia

class ErroredState(val url: String?) : ArticleState() {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ErroredState) return false
        if (url != other.url) return false
        return true
    }

    override fun hashCode(): Int {
        return url?.hashCode() ?: 0
    }

    override fun toString(): String {
        return "Errored(url=$url)"
    }
}
