package uk.co.quarator.rubik.usecases.model

import androidx.annotation.Keep

/**
 * Class representing a video story.
 *
 * @param [id] Identifier for this video story.
 * @param [url] URL the story points to.
 * @param [text] Story title.
 * @param [subtext] Secondary story text.
 * @param [section] Section to which the story belongs.
 * @param [image] The image for this story.
 * @param [media] The media for this story.
 */
@Keep
data class VideoPortraitStory(
    val id: String,
    val url: String,
    val text: String,
    val subtext: String? = null,
    val section: String? = null,
    val image: Image? = null,
    val media: Media? = null
) : ContentItem
