/*
 * Holds page content fields and turns the non-null ones into a stats label map.
 */
package app.stats2

import uk.co.quarator.maf.tlf.statsUrn

data class PosStatsModel(
    val zid: String?,
    val coLevel: String?,
    val coSubject: String?,
    val coTopic: String?,
    val subTopic: String?,
    val examBoard: String?
) {

    fun toMap() = hashMapOf<String, String>().apply {
        zid?.let { put("bbc_content_id", statsUrn(it)) }
        coLevel?.let { put("custom_var_3", it) }
        coSubject?.let { put("custom_var_4", it) }
        examBoard?.let { put("custom_var_1", it) }
        // Topic and subtopic join with a dot: "algebra" and "equations" give "algebra.equations",
        // and a null subTopic leaves "algebra".
        coTopic?.let {
            val statsValue = subTopic?.let { topic -> "$it.$topic" } ?: it
            put("custom_var_5", statsValue)
        }
    }
}
