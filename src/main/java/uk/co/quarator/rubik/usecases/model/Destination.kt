/*
 * Bundles a target's URL, id, source format and Presentation into one immutable value.
 */
package uk.co.quarator.rubik.usecases.model

import androidx.annotation.Keep
import model.DestinationType as Handler2

@Keep
data class Destination(
    val sourceFormat: Handler2,
    val url: String,
    val id: String,
    val presentation: Presentation,
)
