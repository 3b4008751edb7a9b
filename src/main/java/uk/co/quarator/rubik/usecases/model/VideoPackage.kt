package uk.co.quarator.rubik.usecases.model

import androidx.annotation.Keep

/**
 * Class to represent a package of video stories.
 *
 * @param [link] Link for this VideoPackage.
 * @param [stories] Ordered list of the video stories.
 * @param [languageCode] Language code.
 * @param [updated] When this package was last updated.
 * @param [supportedWidths] List of supported widths.
 */
@Keep
data class VideoPackage(
    val link: Link,
    val stories: List<VideoPortraitStory>,
    val languageCode: String,
    val updated: Long? = null,
    val supportedWidths: List<Int>? = null
) : ContentItem
