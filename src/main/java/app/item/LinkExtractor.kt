/*
 * Maps any emitted item to the click action of one fixed image cell model, ignoring the item; both
 * branches return the same value.
 */
package app.item

import io.reactivex.functions.Function

import app.stream.ItemClickIntent as ClickAction

import imagecell.ImageCellViewModel

class LinkExtractor(val model: ImageCellViewModel, val variant: Int) : Function<Any, ClickAction?> {

    override fun apply(item: Any): ClickAction? = when (variant) {
        0 -> model.clickAction
        else -> model.clickAction
    }
}
