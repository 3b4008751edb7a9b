/*
 * Holds an ImageItemLayout as a RecyclerView cell, a function turning a view into a click stream,
 * and a nullable slot for the current binding's Disposable.
 */
package app.item

import androidx.recyclerview.widget.RecyclerView

import android.view.View

import app.imagecard.ClicksMapper

import app.ui.imagelayout.ImageItemLayout

import io.reactivex.Observable
import io.reactivex.disposables.Disposable

class ItemViewHolder(
    val layout: ImageItemLayout,
    clickBinder: ClicksMapper
) : RecyclerView.ViewHolder(layout) {

    var binding: Disposable? = null
    /**
     * The ClicksMapper is exposed only as a one-argument function.
     */
    val clickBinder: (View) -> Observable<Unit> = clickBinder
}
