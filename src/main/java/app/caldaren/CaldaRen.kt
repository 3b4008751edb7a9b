/*
 * Holds a titled list of chapters with a shareable URL, several identifier strings and stat labels
 * kept in insertion order.
 */
package app.caldaren

import java.net.URL

data class CaldaRen(
    val title: String,
    val chapters: ArrayList<CaldaRenChapter>,
    val shareableURL: URL,
    val studyGuideId: String,
    val levelId: String,
    val examSpecId: String,
    val posId: String,
    val statLabels: LinkedHashMap<String, String>,
)
