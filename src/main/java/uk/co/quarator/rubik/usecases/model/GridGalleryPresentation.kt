/*
 * A Presentation variant with no data, so every reference is one shared singleton.
 */
package uk.co.quarator.rubik.usecases.model

import androidx.annotation.Keep

@Keep
object GridGalleryPresentation : Presentation {
}
