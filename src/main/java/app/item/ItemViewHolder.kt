package app.item

import androidx.recyclerview.widget.i2_2

import app.imagecard.ClicksMapper

import app.ui.imagelayout.ImageItemLayout

import observers.CallbackObserver

class ItemViewHolder(
    val layout: ImageItemLayout,
    clickBinder: ClicksMapper
) : i2_2(layout) {

    var clickObserver: CallbackObserver? = null
    /**
     * The ClicksMapper is exposed only as a one-argument Function1.
     */
    val clickBinder: Function1<*, *> = clickBinder
}
