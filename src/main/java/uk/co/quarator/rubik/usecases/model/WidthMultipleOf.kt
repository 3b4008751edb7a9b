/*
 * Image sizing method that pairs a width token with a multiple; the min and max bounds default to
 * null.
 */
package uk.co.quarator.rubik.usecases.model

import androidx.annotation.Keep

@Keep
data class WidthMultipleOf(
    val widthToken: String,
    val multipleOf: Int,
    val min: Int? = null,
    val max: Int? = null,
) : ImageSizingMethod
