/*
 * Field of study id and label, compared by both fields.
 */
package app.model2

data class PosFieldOfStudy(
    val id: String,
    val label: String
)
