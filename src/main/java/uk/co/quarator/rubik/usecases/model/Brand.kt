/*
 * Lists the brands, each paired with a string equal to its name.
 */
package uk.co.quarator.rubik.usecases.model

import androidx.annotation.Keep

@Keep
enum class Brand(val value: String) {
    CHRYSALIS("CHRYSALIS"),
    DEFAULT("DEFAULT"),
    NEWS("NEWS"),
    SPORT("SPORT")
}
