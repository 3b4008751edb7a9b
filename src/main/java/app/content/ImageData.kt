/*
 * Describes an image with value equality over its url, aspect ratio and circular flag, and a
 * hashCode built from the same three fields.
 */
package app.content

/**
 * The data for an image.
 */
class ImageData(
    val url: String,
    val aspectRatio: Float?
) {
    /**
     * Always false, so it never makes two instances unequal.
     */
    val circular: Boolean = false

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ImageData) return false
        // Casting to Any? makes the Float? ratios compare with equals(), which agrees with
        // hashCode for NaN.
        return url == other.url && (aspectRatio as Any?) == (other.aspectRatio as Any?) && circular == other.circular
    }

    override fun hashCode(): Int {
        var result = url.hashCode()
        result = result * 31 + (aspectRatio?.hashCode() ?: 0)
        result = result * 31 + (if (circular) 1 else 0)
        return result
    }

    override fun toString(): String =
        "Image(url=" + url + ", aspectRatio=" + aspectRatio + ", circular=" + circular + ")"
}
