/*
 * An action is paired with the source and destination screens, and either screen may be any Screen
 * subtype.
 */
package content.item

import navigation.Screen

data class Request(
        val action: RequestAction,
        val source: Screen,
        val destination: Screen
)
