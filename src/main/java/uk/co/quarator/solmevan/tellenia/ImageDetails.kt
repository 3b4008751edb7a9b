package uk.co.quarator.solmevan.tellenia

import com.squareup.moshi.JsonClass

/**
 * All five fields are required, and the adapter rejects any that is null or absent.
 */
@JsonClass(generateAdapter = true)
data class ImageDetails(
    val alt: String,
    val caption: String,
    val copyright: String,
    val imageUrl: String,
    val aspectRatio: Double,
)
