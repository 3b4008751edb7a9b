/*
 * A navigation screen for a gallery is identified by an index id and an item id together.
 */
package content.item

import navigation.Screen

data class Gallery constructor(
    val indexId: String,
    val itemId: String
) : Screen()
