package yearselector

import android.view.View
import android.widget.ArrayAdapter
import android.widget.ProgressBar
import androidx.lifecycle.Observer
import app.browser.CustomTabsLauncher
import tellenia.ArticleState
import app.tellenia.TelleNiaArticleFragment
import app.tellenia.ErroredState
import tellenia.ExternalLinkState
import tellenia.LoadedState
import tellenia.LoadingState
import uk.co.quarator.solmevan.R

/**
 * kind selects the behaviour and the expected types. For 0, target is an ArrayAdapter, owner is a
 * YearSelectorFragment and value is a list of labels. For any other kind, target is a
 * TelleNiaArticleFragment and owner is its view. A mismatch throws ClassCastException.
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
                val state = value as ArticleState
                (fragment.binding!!.progressBar as ProgressBar).visibility = when (state) {
                    is LoadingState -> View.VISIBLE
                    is LoadedState, is ErroredState, is ExternalLinkState -> View.GONE
                }
                // The page pops itself even when url is null, so an external-link state never
                // stays on screen.
                if (state is ExternalLinkState) {
                    val launcher = CustomTabsLauncher(view.context)
                    val url = state.url
                    if (url != null) {
                        launcher.launch(view.context, url)
                    }
                    fragment.parentFragmentManager.popBackStack()
                }
            }
        }
    }
}
