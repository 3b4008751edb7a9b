/*
 * A content item embedding a post by platform and URL, with an optional id that defaults to null.
 */
package uk.co.quarator.rubik.usecases.model

import androidx.annotation.Keep

import rp.SocialPlatform

@Keep
data class SocialEmbed(
    val platform: SocialPlatform,
    val url: String,
    val id: String? = null,
) : ContentItem
