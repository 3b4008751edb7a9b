/*
 * Renders SlideshowViewModel rows inside a list of DiffItem items, each row as a pager of slides
 * with its own inner adapter.
 */
package app.slideshow

import android.view.LayoutInflater
import android.view.ViewGroup
import com.hannesdorfmann.adapterdelegates4.AbsListItemAdapterDelegate as ListItemAdapterDelegate
import diff.DiffItem
import uk.co.quarator.solmevan.R

internal class SlideshowAdapterDelegate :
    ListItemAdapterDelegate<SlideshowViewModel, DiffItem, SlideshowViewHolder>() {
    override fun isForViewType(item: DiffItem, items: MutableList<DiffItem>, position: Int): Boolean {
        return item is SlideshowViewModel
    }

    override fun onBindViewHolder(item: SlideshowViewModel, holder: SlideshowViewHolder, items: MutableList<Any>) {
        // Binding swaps the inner adapter's slides, redraws every page, then resets the texts to
        // the first slide. This way a recycled holder does not keep the previous slideshow's
        // title, caption or counter.
        holder.slidesAdapter.slides = item.slideshow.slides
        holder.slidesAdapter.notifyDataSetChanged()
        holder.showSlide(0)
    }

    override fun onCreateViewHolder(parent: ViewGroup): SlideshowViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val view = inflater.inflate(R.layout.article_cell_slideshow, parent, false)
        // The parent's width is read once at creation and becomes every slide's image width, so
        // later width changes do not reach existing holders.
        return SlideshowViewHolder(view, parent.width)
    }
}
