/*
 * A content item giving header text with an optional link, null by default.
 */
package uk.co.quarator.rubik.usecases.model

import androidx.annotation.Keep

@Keep
data class SectionHeader(
    val text: String,
    val link: Link? = null,
) : ContentItem
