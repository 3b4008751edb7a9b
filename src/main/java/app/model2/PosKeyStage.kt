/*
 * Key stage id and label, compared by both fields.
 */
package app.model2

data class PosKeyStage(
    val id: String,
    val label: String
)
