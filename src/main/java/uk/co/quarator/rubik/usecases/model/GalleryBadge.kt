/*
 * Pairs badge text with the Brand that the Badge interface requires.
 */
package uk.co.quarator.rubik.usecases.model

import androidx.annotation.Keep

@Keep
data class GalleryBadge(val text: String, override val brand: Brand) : Badge
