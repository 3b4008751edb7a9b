package app.deck

import androidx.appcompat.app.AppCompatActivity
import uk.co.quarator.maf.pages.PageFragment

/**
 * Base of the app's own pages (loading, welcome, deck, dashboard, web page, developer settings):
 * a framework page with helpers for the page title and the action bar.
 */
abstract class SignInFragment : PageFragment() {

    /**
     * Asks the page to close its activity for the given reason; pages that stay up ignore it.
     */
    open fun finishOnReason(reasonCode: Int) {}

    /**
     * Names the page: the host activity's title, which accessibility services announce.
     */
    fun trackPage(pageTitle: String) {
        activity?.title = pageTitle
    }

    /**
     * Shows the title in the page's action bar.
     */
    fun setStyledTitle(title: String) {
        (activity as? AppCompatActivity)?.supportActionBar?.let {
            it.setDisplayShowTitleEnabled(true)
            it.title = title
        }
    }

    /**
     * The page's action bar leads back with its home button.
     */
    fun applyActionBarStyle() {
        (activity as? AppCompatActivity)?.supportActionBar?.setDisplayHomeAsUpEnabled(true)
    }
}
