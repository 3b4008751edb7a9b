/*
 * A content item promoting a story with a style, language code, text and a required link, while
 * its subtext, updated value, topic, image and badges are optional and default to null.
 */
package uk.co.quarator.rubik.usecases.model

import androidx.annotation.Keep

import rp.PromoStyle

@Keep
data class StoryPromo(
    val style: PromoStyle,
    val languageCode: String,
    val text: String,
    val link: Link,
    val subText: String? = null,
    val updated: Long? = null,
    val topic: Topic? = null,
    val image: Image? = null,
    val badges: List<Badge>? = null,
) : ContentItem
