package app.stream

import content.item.ItemType as ItemAction
import uk.co.quarator.rubik.usecases.model.Link

/**
 * Intent representing a click event on an item.
 *
 * @property action the type of action to perform (see [ItemAction])
 * @property payload the [Link] to act on when triggered
 */
data class ItemClickIntent(
    val action: ItemAction,
    val payload: Link
)
