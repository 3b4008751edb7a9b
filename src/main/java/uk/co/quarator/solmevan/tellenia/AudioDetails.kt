/*
 * Audio metadata: an optional caption plus a required title, image URL and pid.
 */
package uk.co.quarator.solmevan.tellenia

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AudioDetails(
  val caption: String?,
  val title: String,
  val imageUrl: String,
  val pid: String
)
