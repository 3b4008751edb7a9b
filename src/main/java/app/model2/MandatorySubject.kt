/*
 * Holds a subject's id and label, and equality compares both fields.
 */
package app.model2

data class MandatorySubject(
    val id: String,
    val label: String
)
