package uk.co.quarator.rubik.usecases.model

import androidx.annotation.Keep

/**
 * A location given by name, with a flag telling whether it is the current location.
 */
@Keep
data class Location constructor(
    val name: String,
    val isCurrentLocation: Boolean
) {
    /**
     * The name is not quoted or escaped, giving for example "Location(name=Leeds,
     * isCurrentLocation=true)".
     */
    override fun toString(): String = "Location(name=$name, isCurrentLocation=$isCurrentLocation)"
}
