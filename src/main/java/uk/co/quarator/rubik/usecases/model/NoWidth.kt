/*
 * A stateless singleton ImageSizingMethod; being an object, every use shares the same single
 * instance.
 */
package uk.co.quarator.rubik.usecases.model

import androidx.annotation.Keep

@Keep
object NoWidth : ImageSizingMethod
