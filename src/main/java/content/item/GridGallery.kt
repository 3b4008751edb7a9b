/*
 * A navigation screen for a grid gallery is keyed by item id and has an optional title.
 */
package content.item

import navigation.Screen

data class GridGallery constructor(
        val itemId: String,
        val title: String?
) : Screen()
