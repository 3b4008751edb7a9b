/*
 * Holds byline details; every field defaults to null, so Byline() alone is valid.
 */
package uk.co.quarator.rubik.usecases.model

import androidx.annotation.Keep

@Keep
data class Byline(
    val name: String? = null,
    val image: Image? = null,
    val purpose: String? = null,
    val external: Boolean? = null,
    val link: Link? = null
)
