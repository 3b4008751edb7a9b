package content.item

import navigation.Screen

/**
 * Title defaults to null, unlike MediaArticle, where callers must supply one.
 */
data class PortraitMedia (
        val id: String,
        val metadata: ScreenMetadata,
        // Part of equality and toString, but never set by callers
        val title: String? = null
) : Screen()
