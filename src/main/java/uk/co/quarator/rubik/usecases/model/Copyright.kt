package uk.co.quarator.rubik.usecases.model

import androidx.annotation.Keep

/**
 * A content item whose only data is its last update time.
 */
@Keep
data class Copyright(val lastUpdated: Long) : ContentItem
