/*
 * Holds one slideshow row: a ViewPager2 fed by its own SlideAdapter, left and right arrow buttons,
 * and text views for title, caption and page counter. PageChangeListener receives this holder at
 * construction, and showSlide refreshes the texts for a given index. SlideshowAdapterDelegate
 * swaps in the slides and calls showSlide(0) after every bind.
 */
package app.slideshow

import android.view.View
import android.widget.ImageButton
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import app.paging.PageChangeListener
import uk.co.quarator.solmevan.R

class SlideshowViewHolder(itemView: View, screenWidth: Int) : RecyclerView.ViewHolder(itemView) {
    val leftButton = itemView.findViewById<ImageButton>(R.id.left_button)
    val rightButton = itemView.findViewById<ImageButton>(R.id.right_button)

    /**
     * Created once per holder and kept across binds; only its slides list changes.
     */
    val slidesAdapter = SlideAdapter(screenWidth)

    init {
        val pageChangeCallback = PageChangeListener(this)
        val pager = itemView.findViewById<ViewPager2>(R.id.slides_pager).apply {
            adapter = slidesAdapter
            registerOnPageChangeCallback(pageChangeCallback)
        }
        // Both arrow listeners drive the same pager that the page change callback observes.
        leftButton.setOnClickListener(PagerArrowListener(pager, 0))
        rightButton.setOnClickListener(PagerArrowListener(pager, 1))
    }

    fun showSlide(position: Int) {
        // position must index the slides currently in the inner adapter.
        val slide = slidesAdapter.slides[position]
        itemView.findViewById<TextView>(com.appsflyer.R.id.title).apply {
            text = slide.title
            // An empty title is hidden with GONE so it takes no space in the layout.
            visibility = if (slide.title.isEmpty()) View.GONE else View.VISIBLE
        }
        itemView.findViewById<TextView>(R.id.caption).text = slide.caption
        // The counter is one-based: position 2 of 5 slides reads "3 OF 5".
        itemView.findViewById<TextView>(R.id.page).text =
            String.format("%d OF %d", position + 1, slidesAdapter.slides.size)
    }

    companion object {
        const val INITIAL_PAGE_INDEX = 0
    }
}
