// Left out of the build: kinds 0 to 3 and 7 of app.dashboard.ViewUpdateObserver, as the first
// commit has them (imports and class header included): the push SDK's wallet-loading activity, the
// year selector's selection, the dashboard's Saved-tab count and subject list and the nation page's
// loading state. They are written against members
// their pages do not hold under these names (binding.tabs, secondaryButton.setSelection,
// NationFragment) or classes that exist nowhere (NodeChain). To
// bring a role in, move its branch back into ViewUpdateObserver.kt and mend it there.

package app.dashboard

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.AdapterListUpdateCallback
import androidx.recyclerview.widget.DiffUtil
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.google.android.material.chip.Chip
import com.google.android.material.chip.ChipGroup
import com.urbanairship.actions.WalletLoadingActivity
import accountlinking.AccountLinkingFragment
import app.config2.DashboardAdapter
import app.dashboard2.DashboardFragment
import app.deck.ExamListAdapter
import app.holder.SharedHelper
import app.onboarding.NationFragment
import obnovo.AllSubjects
import obnovo.TelleNiaDiffCallback
import obnovo.TelleNiaSubject
import obnovo.FilterCheckedListener
import obnovo.SubjectFilter
import loading.LoadState
import uk.co.quarator.solmevan.R
import uk.co.quarator.iDAuth.v5.AccountLinkingActivity
import resources.ResourceCache
import viewmodel.ViewModelEvent
import yearselector.YearSelectorFragment
import java.util.Locale

/**
 * type selects both the class of target and the class of each value. A mismatch throws
 * ClassCastException. Any type outside 0–7 is handled by the else branch.
 */
class ViewUpdateObserver(val target: Any, val type: Int) : Observer<Any?> {
    override fun onChanged(value: Any?) {
        when (type) {
            3 -> {
                val adp = target as DashboardAdapter
                val collected = value as List<*>
                adp.subjectDisplayables = collected
                // There is no diff here. Every row is rebound.
                adp.notifyDataSetChanged()
            }
            2 -> {
                val frag = target as DashboardFragment
                val cnt = value as Int
                // This always updates the second tab. Each !! throws if the binding, tab, custom
                // view or title is absent.
                val t = frag.binding!!.tabs.getTabAt(1)
                val cv = t!!.customView
                val tv = cv!!.findViewById<TextView>(R.id.tab_title)
                tv!!.text = frag.getString(R.string.dashboard_saved_tab, cnt)
            }
            1 -> {
                val selector = target as YearSelectorFragment
                val sel = value as Int
                selector.binding!!.secondaryButton.setSelection(sel, false)
            }
            0 -> {
                val wl = target as WalletLoadingActivity
                val nc = value as NodeChain
                // The URI opens only when there is no error and a URI is present. Otherwise the
                // activity closes.
                if (nc.error == null && nc.uri != null) {
                    wl.startActivity(Intent(Intent.ACTION_VIEW, nc.uri))
                } else {
                    wl.finish()
                }
            }
            7 -> {
                val nfragment = target as NationFragment
                val load = value as LoadState?
                if (load == LoadState.LOADING) {
                    nfragment.binding!!.progressBar.visibility = View.VISIBLE
                    nfragment.binding!!.recyclerView.visibility = View.GONE
                } else {
                    nfragment.binding!!.progressBar.visibility = View.GONE
                    nfragment.binding!!.recyclerView.visibility = View.VISIBLE
                }
            }
        }
    }
}
