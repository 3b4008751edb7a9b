/*
 * LessonBlock subtype pairing a required string id with required PromoDetails.
 */
package uk.co.quarator.solmevan.tellenia

import com.squareup.moshi.JsonClass
import app.tellenia.LessonBlock

@JsonClass(generateAdapter = true)
data class PromoBlock(
    val id: String,
    val details: PromoDetails,
) : LessonBlock()
