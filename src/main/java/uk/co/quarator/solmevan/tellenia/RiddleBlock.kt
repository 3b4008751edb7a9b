package uk.co.quarator.solmevan.tellenia

import app.tellenia.LessonBlock

/**
 * A riddle: a titled link to the riddle's page.
 */
data class RiddleBlock(
    val id: String,
    val details: RiddleDetails,
) : LessonBlock()

data class RiddleDetails(
    val title: String,
    val url: String,
)
