package uk.co.quarator.rubik.usecases.model

import androidx.annotation.Keep

/**
 * A tracker type together with its key/value payload.
 */
@Keep
data class Tracker(
    val type: String,
    val payload: Map<String, String>
)
