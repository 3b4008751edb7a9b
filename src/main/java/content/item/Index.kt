package content.item

import navigation.Screen

/**
 * Same fields as PortraitMedia, but a separate type, so never equal to it.
 */
data class Index (
        val id: String,
        val metadata: ScreenMetadata,
        // Part of equality and toString, but never set by callers
        val title: String? = null
) : Screen()
