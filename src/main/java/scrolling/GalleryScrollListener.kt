package scrolling

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import article.GalleryFragment

/**
 * The full-screen gallery's scroll listener: once a swipe settles, the page now showing is handed
 * to the gallery (its caption becomes the screen's title).
 */
class GalleryScrollListener(val fragment: GalleryFragment, val kind: Int) : RecyclerView.OnScrollListener() {

    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            val position = (recyclerView.layoutManager as LinearLayoutManager).findFirstCompletelyVisibleItemPosition()
            if (position != RecyclerView.NO_POSITION) fragment.showPage(position)
        }
    }
}
