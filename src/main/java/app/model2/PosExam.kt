/*
 * Exam id and label, and equality and hashing use both fields.
 */
package app.model2

data class PosExam(
    val id: String,
    val label: String
)
