package app.item

import app.callbacks.ItemFunction

import app.intent.ClickAction

import imagecell.ImageCellViewModel

class LinkExtractor(val model: ImageCellViewModel, val variant: Int) : ItemFunction<Any, ClickAction?> {

    /**
     * Both branches return the model's click action, and the item argument is ignored.
     */
    override fun apply(item: Any): ClickAction? = when (variant) {
        0 -> model.clickAction
        else -> model.clickAction
    }
}
