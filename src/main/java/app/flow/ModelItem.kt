/*
 * Pairs item info with a sign-in option, printed under the name Item.
 */
package app.flow

import items.ItemInfo

data class ModelItem(
    val info: ItemInfo,
    val model: SignInOption
) {
    override fun toString(): String = "Item(info=$info, model=$model)"
}
