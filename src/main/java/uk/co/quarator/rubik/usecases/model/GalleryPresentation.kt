/*
 * A Presentation variant keyed by one item id, which data-class equality compares.
 */
package uk.co.quarator.rubik.usecases.model

import androidx.annotation.Keep

@Keep
data class GalleryPresentation(val itemId: String) : Presentation {
}
