/*
 * A navigation screen holds only a URL like External, but it is a distinct type, so the two never
 * compare equal.
 */
package content.item

import navigation.Screen

data class Web constructor(
        val url: String
) : Screen()
