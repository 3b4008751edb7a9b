// Left out of the build: app.media2.MediaLayout's page-change listener as the first commit has it:
// on attach it finds the enclosing ViewPager and adds DeckPageChangeListener(this), which tells
// onPageSelectedListener of page changes; app.deck.DeckPageChangeListener has no such role (it is
// the deck's progress listener, DeckPageChangeListener(fragment, kind)), and the lesson page holds
// its media cells in no ViewPager. To bring it in, move these members back into MediaLayout.kt.
package app.media2

import android.view.ViewParent
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewpager.widget.ViewPager
import app.deck.DeckPageChangeListener

class MediaLayout : ConstraintLayout {

    private val pageChangeListener = DeckPageChangeListener(this)

    private var pageChangeView: ViewPager? = null

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Looked up again on each attach from the current parent chain, and stays null when no
        // ViewPager encloses this layout.
        pageChangeView = traverseViewHierarchyForType(parent)
        pageChangeView?.addOnPageChangeListener(pageChangeListener)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Removing the listener on detach stops the ViewPager from calling this layout after it
        // leaves the window.
        pageChangeView?.removeOnPageChangeListener(pageChangeListener)
    }

    // Walks up the parent chain and returns the first enclosing ViewPager, if any.
    private tailrec fun traverseViewHierarchyForType(viewGroup: ViewParent?): ViewPager? {
        return when (viewGroup) {
            is ViewPager -> viewGroup
            null -> null
            else -> traverseViewHierarchyForType(viewGroup.parent)
        }
    }
}
