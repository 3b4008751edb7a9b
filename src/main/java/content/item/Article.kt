/*
 * A navigation screen for one article carries its metadata and linked-article data, and data class
 * equality compares all three fields.
 */
package content.item

import navigation.Screen

data class Article (
        val id: String,
        val metadata: ScreenMetadata,
        val multiArticleData: MultiArticleData
) : Screen()
