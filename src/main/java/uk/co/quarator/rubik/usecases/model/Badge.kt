/*
 * Defines the one property that every badge carries, its Brand.
 */
package uk.co.quarator.rubik.usecases.model

import androidx.annotation.Keep

@Keep
interface Badge {
    val brand: Brand
}
