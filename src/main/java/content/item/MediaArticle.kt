/*
 * A navigation screen for a media article has a nullable title with no default, so callers must
 * pass it.
 */
package content.item

import navigation.Screen

data class MediaArticle(
        val id: String,
        val metadata: ScreenMetadata,
        val title: String?
) : Screen()
