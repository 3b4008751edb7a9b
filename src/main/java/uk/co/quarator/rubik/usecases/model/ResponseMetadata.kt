/*
 * Holds a response's name, advertising permission, last-updated value and optional share URL.
 */
package uk.co.quarator.rubik.usecases.model

import androidx.annotation.Keep

@Keep
data class ResponseMetadata(
    val name: String,
    val allowAdvertising: Boolean,
    val lastUpdated: Long,
    val shareUrl: String? = null,
)
