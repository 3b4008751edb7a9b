package uk.co.quarator.rubik.usecases.model

import androidx.annotation.Keep

/**
 * Link holds its destinations and optional trackers.
 */
@Keep
data class Link constructor(
    val destinations: List<Destination>,
    val trackers: List<Tracker>? = null
) {
    /**
     * Each destination and tracker prints through its own toString, and a null trackers list
     * prints as "null".
     */
    override fun toString(): String = "Link(destinations=$destinations, trackers=$trackers)"
}
