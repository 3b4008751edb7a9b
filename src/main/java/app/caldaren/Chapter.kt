/*
 * Chapter of typed page URLs with a mutable page index that starts at 0.
 */
package app.caldaren

import java.net.URL

data class Chapter(val chapterType: ContentType, val pageURLs: List<URL>, var pageIndex: Int = 0)
