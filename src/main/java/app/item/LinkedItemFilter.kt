/*
 * Passes items only while the fixed model, cast to ImageCellViewModel, has a click action; the
 * item is never examined.
 */
package app.item

import io.reactivex.functions.Predicate
import app.intent.StatusBase

import imagecell.ImageCellViewModel

class LinkedItemFilter(val model: StatusBase, val variant: Int) : Predicate<Any> {

    /**
     * Variants other than 0 and 1 throw NullPointerException.
     */
    override fun test(item: Any): Boolean = when (variant) {
        0 -> (model as ImageCellViewModel).clickAction != null
        1 -> (model as ImageCellViewModel).clickAction != null
        else -> throw NullPointerException()
    }
}
