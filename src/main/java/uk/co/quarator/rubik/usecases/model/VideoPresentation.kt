/*
 * A Presentation variant with no state, and as an object it has one shared instance.
 */
package uk.co.quarator.rubik.usecases.model

import androidx.annotation.Keep

@Keep
object VideoPresentation : Presentation
