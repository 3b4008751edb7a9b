/*
 * Marker interface with no members, implemented by content types such as Carousel.
 */
package uk.co.quarator.rubik.usecases.model

import androidx.annotation.Keep

@Keep
interface ContentItem
