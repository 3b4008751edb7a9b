/*
 * Sizes an image by a width token, as one ImageSizingMethod variant.
 */
package uk.co.quarator.rubik.usecases.model

import androidx.annotation.Keep

@Keep
data class ExactWidth(val widthToken: String) : ImageSizingMethod
