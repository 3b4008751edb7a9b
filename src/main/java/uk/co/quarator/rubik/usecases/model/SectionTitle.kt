/*
 * A content item that wraps a single Section value from the rp package.
 */
package uk.co.quarator.rubik.usecases.model

import androidx.annotation.Keep

import rp.Section

@Keep
data class SectionTitle(
    val section: Section,
) : ContentItem
