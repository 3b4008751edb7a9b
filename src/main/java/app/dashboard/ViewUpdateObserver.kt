/*
 * Routes each value an observer receives to a UI target chosen by the integer kind, casting both
 * target and value inside the matching branch. The chip branch rebuilds a ChipGroup only when its
 * labels drift from the filter list, then re-syncs every chip's checked state. The list branch
 * diffs old and new items before swapping them into the adapter. The refresh branch mirrors a
 * loading flag onto the spinner, and the default branch adds an account-linking fragment once per
 * event object. No state is kept between calls beyond target and type.
 */
package app.dashboard

import android.content.Context
import android.view.View
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.AdapterListUpdateCallback
import androidx.recyclerview.widget.DiffUtil
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.google.android.material.chip.Chip
import com.google.android.material.chip.ChipGroup
import accountlinking.AccountLinkingFragment
import app.deck.ExamListAdapter
import app.holder.SharedHelper
import obnovo.AllSubjects
import obnovo.TelleNiaDiffCallback
import obnovo.TelleNiaSubject
import obnovo.FilterCheckedListener
import obnovo.SubjectFilter
import uk.co.quarator.solmevan.R
import androidx.core.content.res.ResourcesCompat as ResourceCache
import uk.co.quarator.iDAuth.v5.AccountLinkingActivity
import viewmodel.ViewModelEvent
import java.util.Locale

/**
 * type selects both the class of target and the class of each value. A mismatch throws
 * ClassCastException. Kinds 4 to 6 and the default are kept here; the others are set aside in
 * ViewUpdateObserverRoles.kt.
 */
class ViewUpdateObserver(val target: Any, val type: Int) : Observer<Any?> {
    /**
     * Each call is independent and does its work synchronously on whatever thread delivers the
     * value, which for view updates has to be the main thread.
     */
    override fun onChanged(value: Any?) {
        when (type) {
            6 -> {
                val helper = target as SharedHelper
                val source = value as List<SubjectFilter>
                // helper.secondary is the chip container and helper.primary serves as the Context
                // for inflation and resources.
                val container = helper.secondary as ChipGroup
                // Chips are only rebuilt when the labels no longer match the filters
                val targetMatches = container.childCount == source.size && 
                    source.indices.all { idx -> (container.getChildAt(idx) as Chip).text == helper.filterLabel(source[idx]) }
                // A rebuild happens when the counts differ or any label differs. For example,
                // three filters against three chips with equal labels skip the rebuild and only
                // refresh their checked states.
                if (!targetMatches) {
                    container.removeAllViews()
                    val chips = source.map { entry ->
                        (View.inflate(helper.primary as Context, R.layout.daily_lesson_subject_chip_template, null) as Chip).also { c ->
                            c.text = helper.filterLabel(entry)
                            // AllSubjects gets the union icon, and a TelleNiaSubject is matched by
                            // its lower-cased subject name. An unknown name yields null, so the
                            // chip has no icon. Any other SubjectFilter type throws.
                            val rIdRes = when (entry) {
                                is AllSubjects -> R.drawable.ic_union
                                is TelleNiaSubject -> when (entry.subject.lowercase(Locale.ENGLISH)) {
                                    "maths" -> R.drawable.ic_daily_lesson_maths
                                    "english" -> R.drawable.ic_daily_lesson_english
                                    "biology" -> R.drawable.ic_daily_lesson_biology
                                    "art and design" -> R.drawable.ic_daily_lesson_art_and_design
                                    "geography" -> R.drawable.ic_daily_lesson_geography
                                    "chemistry" -> R.drawable.ic_daily_lesson_chemistry
                                    "french" -> R.drawable.ic_daily_lesson_french
                                    "music" -> R.drawable.ic_daily_lesson_music
                                    "design and technology" -> R.drawable.ic_daily_lesson_design_and_technology
                                    "physics" -> R.drawable.ic_daily_lesson_physics
                                    "wellbeing" -> R.drawable.ic_daily_lesson_wellbeing
                                    "computing" -> R.drawable.ic_daily_lesson_computing
                                    "history" -> R.drawable.ic_daily_lesson_history
                                    "spanish" -> R.drawable.ic_daily_lesson_spanish
                                    "religious education" -> R.drawable.ic_daily_lesson_religious_education
                                    else -> null
                                }
                                else -> throw NoWhenBranchMatchedException()
                            }
                            // If getDrawable returns null, the chip icon is left unset.
                            rIdRes?.let { rid -> ResourceCache.getDrawable((helper.primary as Context).resources, rid, null)?.let { c.chipIcon = it } }
                        }
                    }
                    // Chips are added in the order of source, so the chip at index i belongs to
                    // source[i] in the loop below.
                    chips.forEach { container.addView(it) }
                }
                // This runs even when nothing was rebuilt, so checked states always follow
                // entry.isSelected.
                source.forEachIndexed { i, entry ->
                    val chip = container.getChildAt(i) as Chip
                    // The listener is detached first so that setting isChecked here does not fire
                    // FilterCheckedListener. It is then reattached, bound to the current entry.
                    chip.setOnCheckedChangeListener(null)
                    chip.isChecked = entry.isSelected
                    chip.setOnCheckedChangeListener(FilterCheckedListener(helper, entry))
                }
            }
            5 -> {
                val adapter = target as ExamListAdapter
                val lst = value as List<Any>
                // The diff must be computed while adapter.items still holds the old list.
                val diff = DiffUtil.calculateDiff(TelleNiaDiffCallback(adapter.items, lst, 0))
                // Items are replaced before dispatch, so rows rebound by the notified changes read
                // the new list.
                adapter.items = lst
                diff.dispatchUpdatesTo(AdapterListUpdateCallback(adapter))
            }
            4 -> {
                val refresher = target as SwipeRefreshLayout
                val isLoading = value as Boolean
                refresher.isRefreshing = isLoading
            }
            else -> {
                val activity = target as AccountLinkingActivity
                val event = value as ViewModelEvent
                // The handled flag stops a repeated delivery of the same event object from
                // stacking a second fragment.
                if (!event.handled) {
                    activity.supportFragmentManager.beginTransaction().apply {
                        // The fragment is added on top of the activity's root content view, with
                        // no tag.
                        add(android.R.id.content, AccountLinkingFragment(), null)
                        commit()
                    }
                    event.handled = true
                }
            }
        }
    }
}

