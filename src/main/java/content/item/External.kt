/*
 * A navigation screen holds only an external URL, so two instances with the same URL are equal.
 */
package content.item

import navigation.Screen

data class External constructor (
        val url: String
) : Screen()
