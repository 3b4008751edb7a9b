package app.intent

import content.item.ItemType
import uk.co.quarator.rubik.usecases.model.Link

/** A tap on an article item that links somewhere: the item's kind and its link. */
data class ClickAction(val type: ItemType, val link: Link)
