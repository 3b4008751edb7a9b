/*
 * LessonBlock subtype pairing a required string id with required LegacyActivityDetails.
 */
package uk.co.quarator.solmevan.tellenia

import com.squareup.moshi.JsonClass
import app.tellenia.LessonBlock

@JsonClass(generateAdapter = true)
data class LegacyActivityBlock(
    val id: String,
    val details: LegacyActivityDetails,
) : LessonBlock()
