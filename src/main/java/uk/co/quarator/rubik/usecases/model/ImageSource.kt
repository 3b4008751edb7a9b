package uk.co.quarator.rubik.usecases.model

import androidx.annotation.Keep

/**
 * ImageSource holds an image url, the method used to size it and an optional aspect ratio.
 */
@Keep
data class ImageSource constructor(
    val url: String,
    val sizingMethod: ImageSizingMethod,
    val aspectRatio: Float? = null
) {
    /**
     * The nested sizing method prints through its own toString, so this can read
     * "sizingMethod=Legacy(expectsWidth=true, supportedWidths=null)".
     */
    override fun toString(): String =
        "ImageSource(url=$url, sizingMethod=$sizingMethod, aspectRatio=$aspectRatio)"
}
