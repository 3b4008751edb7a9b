package uk.co.quarator.solmevan.tellenia

import app.tellenia.LessonBlock
import app.core.util.m_2

/**
 * A LessonBlock with a required id and details; neither can be null.
 */
@m_2(generateAdapter = true)
data class TextBlock(
    val id: String,
    val details: TextDetails,
) : LessonBlock()
