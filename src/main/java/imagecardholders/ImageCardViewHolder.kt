package imagecardholders

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import cardviews.ImageCardLayout
import io.reactivex.Observable
import io.reactivex.disposables.Disposable

/**
 * A gallery image card's holder: its layout, the binder that turns a view's taps into a stream and
 * the subscription of the bound card's taps (disposed when the holder is recycled).
 */
class ImageCardViewHolder(val layout: ImageCardLayout, val clickBinder: (View) -> Observable<Any>) :
    RecyclerView.ViewHolder(layout) {

    var subscription: Disposable? = null
}
