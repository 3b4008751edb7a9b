package uk.co.quarator.rubik.usecases.model

import androidx.annotation.Keep

/**
 * A badge that indicates a piece of content *is* live.
 */
@Keep
data class LiveBadge constructor(val text: String, override val brand: Brand) : Badge {
    /**
     * The text is not quoted, so an empty text appears as "text=," before the brand.
     */
    override fun toString(): String = "LiveBadge(text=$text, brand=$brand)"
}
