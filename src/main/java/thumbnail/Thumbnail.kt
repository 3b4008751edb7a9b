/*
 * Holds the URL of a small image used as a thumbnail request.
 */
package thumbnail

data class Thumbnail(val url: String)
