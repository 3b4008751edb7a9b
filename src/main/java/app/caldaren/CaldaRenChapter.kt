/*
 * Pairs one chapter's content type with its page URLs in list order.
 */
package app.caldaren

import java.net.URL

data class CaldaRenChapter(val chapterType: ContentType, val pageURLs: ArrayList<URL>)
