package cards

/**
 * One image of an article's full-screen gallery: the id the article gives it (a gallery link's
 * item id), its address and its caption.
 */
data class ImageCard(val id: String, val url: String, val caption: String?)
