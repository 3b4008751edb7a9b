package yearselector

import android.widget.ArrayAdapter
import androidx.lifecycle.Observer
import uk.co.quarator.solmevan.R

/**
 * kind selects the behaviour and the expected types. For 0, target is an ArrayAdapter, owner is a
 * YearSelectorFragment and value is a list of labels. The other kind (the daily-lesson article's
 * loading state, job E8) waits in SelectorObserverRoles.kt, out of the build. A mismatch throws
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
        }
    }
}
