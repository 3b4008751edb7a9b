package content

/**
 * A media cell's item, as the media cell's view model gives it: its view's aspect ratio and the
 * episode it belongs to.
 */
interface MediaItem {
    val viewAspectRatio: Float
    val episodePid: String
}
