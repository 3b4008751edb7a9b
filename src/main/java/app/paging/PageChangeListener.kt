package app.paging

import androidx.viewpager2.widget.ViewPager2
import app.slideshow.SlideshowViewHolder

/**
 * Shows the title, caption and page label of the slide the slideshow's pager settles on.
 */
class PageChangeListener(val holder: SlideshowViewHolder) : ViewPager2.OnPageChangeCallback() {
    override fun onPageSelected(position: Int) {
        holder.showSlide(position)
    }
}
