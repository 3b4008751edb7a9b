/*
 * A LessonBlock pairing a string id with its VideoDetails, read through VideoBlockJsonAdapter.
 */
package uk.co.quarator.solmevan.tellenia

import com.squareup.moshi.JsonClass
import app.tellenia.LessonBlock

@JsonClass(generateAdapter = true)
data class VideoBlock(
        val id: String,
        val details: VideoDetails
) : LessonBlock()
