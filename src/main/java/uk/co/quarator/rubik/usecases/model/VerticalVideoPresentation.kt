/*
 * A Presentation variant that carries the index of the focused item.
 */
package uk.co.quarator.rubik.usecases.model

import androidx.annotation.Keep

@Keep
data class VerticalVideoPresentation(
    val focusedItemIndex: Int
) : Presentation
