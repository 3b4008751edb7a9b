/*
 * A Badge with display text, supplying the brand property that Badge declares.
 */
package uk.co.quarator.rubik.usecases.model

import androidx.annotation.Keep

@Keep
data class OrderedBadge(
    val text: String,
    override val brand: Brand
) : Badge
