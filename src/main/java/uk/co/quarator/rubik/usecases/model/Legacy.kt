package uk.co.quarator.rubik.usecases.model

import androidx.annotation.Keep

/**
 * Legacy sizing method: either expects a width, or may provide a list of supported widths.
 */
@Keep
data class Legacy constructor(
    val expectsWidth: Boolean,
    val supportedWidths: List<Int>? = null
) : ImageSizingMethod {
    /**
     * A null list prints as "null", an empty list as "[]", and widths 320 and 640 as "[320, 640]".
     */
    override fun toString(): String = "Legacy(expectsWidth=$expectsWidth, supportedWidths=$supportedWidths)"
}
