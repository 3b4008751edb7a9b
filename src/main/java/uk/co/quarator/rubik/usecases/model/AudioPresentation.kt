/*
 * Declares the single audio Presentation, an object with no state.
 */
package uk.co.quarator.rubik.usecases.model

import androidx.annotation.Keep

@Keep
object AudioPresentation : Presentation
