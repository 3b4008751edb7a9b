package errors

/**
 * A lesson block, text content or markup the app cannot show; it fails the whole article.
 */
class UnsupportedContentException : Exception()
