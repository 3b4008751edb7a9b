/*
 * Lesson block for audio, pairing an id with its AudioDetails.
 */
package uk.co.quarator.solmevan.tellenia

import com.squareup.moshi.JsonClass
import app.tellenia.LessonBlock

@JsonClass(generateAdapter = true)
data class AudioBlock(
  val id: String,
  val details: AudioDetails
) : LessonBlock()
