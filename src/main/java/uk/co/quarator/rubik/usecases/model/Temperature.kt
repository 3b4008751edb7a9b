/*
 * Holds a temperature as a whole number of degrees Celsius, kept under code shrinking by @Keep.
 */
package uk.co.quarator.rubik.usecases.model

import androidx.annotation.Keep

@Keep
data class Temperature(
    val celsius: Int
)
