/*
 * Id and label pair. category is declared outside the constructor, so equals, hashCode and copy
 * ignore it.
 */
package app.model2

data class Nation(
    val id: String,
    val label: String
) {
    var category: String = "nation"
}
