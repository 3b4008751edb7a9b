/*
 * RecyclerView holder whose item view is a full-screen image layout; it keeps the click mapper as
 * a View callback and an optional observer.
 */
package app.ui

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.cubit.gallery.FullScreenImageLayout
import app.ui.clicks.ClickEventMapper
import observers.CallbackObserver

class LayoutViewHolder(
    val layout: FullScreenImageLayout,
    clickBinder: ClickEventMapper
) : RecyclerView.ViewHolder(layout) {

    var item: CallbackObserver? = null
    val clickHandler: (View) -> Any? = clickBinder
}
