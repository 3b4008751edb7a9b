/*
 * Holds a slideshow's title and its slides in list order.
 */
package uk.co.quarator.solmevan.tellenia

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class SlideshowDetails(
    val title: String,
    val slides: List<SlideshowBlockSlide>,
)
