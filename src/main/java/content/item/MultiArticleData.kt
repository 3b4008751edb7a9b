/*
 * Linked article ids are held in an untyped nullable list beside an optional title, and the
 * element type is never checked.
 */
package content.item

data class MultiArticleData (
    val linkedArticleIds: List<*>?,
    val title: String?
)
