/*
 * Holds the promo view binding, the click stream and the parent width captured when the holder was
 * created, all read by the delegate at bind time.
 */
package app.promo

import androidx.recyclerview.widget.RecyclerView
import databinding.PromoBinding
import io.reactivex.Observable

class PromoViewHolder(val binding: PromoBinding, clickIntents: Observable<*>, width: Int): RecyclerView.ViewHolder(binding.root) {
    val clickIntents = clickIntents
    val width = width
    companion object { const val viewTypeId = 0 }
}
