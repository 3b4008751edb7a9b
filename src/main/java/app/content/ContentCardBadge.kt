/*
 * Immutable value pairing a badge's visibility code with its optional text.
 */
package app.content

data class ContentCardBadge(
    val visibility: Int,
    val text: String?
)
