/*
 * Lesson block pairing an id with its ImageDetails, read and written through Moshi.
 */
package uk.co.quarator.solmevan.tellenia

import com.squareup.moshi.JsonClass
import app.tellenia.LessonBlock

@JsonClass(generateAdapter = true)
data class ImageBlock(
    val id: String,
    val details: ImageDetails
) : LessonBlock()
