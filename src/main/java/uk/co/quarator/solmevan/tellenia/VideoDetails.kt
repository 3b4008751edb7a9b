/*
 * Video metadata: an optional caption plus required title, holdingImage and vpid strings.
 */
package uk.co.quarator.solmevan.tellenia

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class VideoDetails(
        val caption: String?,
        val title: String,
        val holdingImage: String,
        val vpid: String
)
