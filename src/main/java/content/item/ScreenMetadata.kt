/*
 * Six nullable strings hold per-screen metadata, and any of them may be absent, so readers must
 * handle null.
 */
package content.item

data class ScreenMetadata (
        val section: String?,
        val contentId: String?,
        val contentType: String?,
        val counterName: String?,
        val pageTitle: String?,
        val producer: String?
)
