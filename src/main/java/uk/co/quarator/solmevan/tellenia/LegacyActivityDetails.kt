/*
 * Optional poster image URL plus required toyboxId, activityId and configUrl strings.
 */
package uk.co.quarator.solmevan.tellenia

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class LegacyActivityDetails(
    val posterImageUrl: String?,
    val toyboxId: String,
    val activityId: String,
    val configUrl: String,
)
