package yearselector

import android.view.View
import android.widget.ArrayAdapter
import android.widget.ProgressBar
import androidx.lifecycle.Observer
import app.browser.CustomTabsLauncher
import app.tellenia.DefaultNavItem
import app.tellenia.ErroredState
import app.tellenia.TelleNiaArticleFragment
import uk.co.quarator.solmevan.R

/**
 * kind selects the behaviour and the expected types. For 0, target is an ArrayAdapter, owner is a
 * YearSelectorFragment and value is a list of labels. For any other kind, target is a
 * TelleNiaArticleFragment and owner is its view: the lesson's state (loading: DefaultNavItem;
 * loaded: HandlerNavItem; failed: ErroredState, with the lesson's web address). A mismatch throws
 * ClassCastException.
 */
class SelectorObserver(
    private val kind: Int,
    private val target: Any,
    private val owner: Any
) : Observer<Any?> {
    override fun onChanged(value: Any?) {
        when (kind) {
            0 -> {
                val arrayAdapter = target as ArrayAdapter<YearLabel>
                val fragment = owner as YearSelectorFragment
                val years = value as List<YearLabel>
                // Each emission appends without clearing, and every title gets the year string
                // prepended, e.g. "7" becomes "<year_untranslated> 7".
                arrayAdapter.addAll(years.map {
                    YearLabel(fragment.getString(R.string.year_untranslated) + " " + it.title)
                })
            }
            else -> {
                val fragment = target as TelleNiaArticleFragment
                val view = owner as View
                val state = value
                (fragment.binding!!.listView as ProgressBar).visibility = when (state) {
                    is DefaultNavItem -> View.VISIBLE
                    else -> View.GONE
                }
                // The page pops itself even when url is null, so a failed lesson never stays on
                // screen: its web address, when known, opens in the browser.
                if (state is ErroredState) {
                    val launcher = CustomTabsLauncher(view.context)
                    val url = state.url
                    if (url != null) {
                        launcher.openUrl(view.context, url)
                    }
                    fragment.parentFragmentManager.popBackStack()
                }
            }
        }
    }
}
