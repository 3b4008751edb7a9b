package uk.co.quarator.rubik.usecases.model

import androidx.annotation.Keep

/**
 * ImageSizingMethod is an abstract type describing how an image is sized.
 */
@Keep
interface ImageSizingMethod
