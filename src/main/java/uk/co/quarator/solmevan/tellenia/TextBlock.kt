/*
 * A LessonBlock made of an id and its text details.
 */
package uk.co.quarator.solmevan.tellenia

import app.tellenia.LessonBlock
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class TextBlock(
    val id: String,
    val details: TextDetails,
) : LessonBlock()
