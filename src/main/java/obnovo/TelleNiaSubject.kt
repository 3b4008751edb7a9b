/*
 * A subject filter whose selection state comes straight from its selected flag.
 */
package obnovo

data class TelleNiaSubject(
    val subject: String,
    val selected: Boolean
) : SubjectFilter() {

    override fun isSelected(): Boolean = selected
}
