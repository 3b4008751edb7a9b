package app.tellenia

// Stands in for a lesson block of a type the client does not support.
data class UnknownBlock(
    val message: String = "Unknown block type"
) : LessonBlock()
