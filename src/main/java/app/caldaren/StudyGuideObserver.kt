/*
 * Applies view model changes to the study guide screen. One observer class serves many LiveData
 * values: the type passed in picks the branch that runs and what the untyped value is cast to, so
 * a mismatch throws ClassCastException. Each branch reads the fragment binding with !!, so it must
 * only fire while the fragment's view exists. Types 0 and 7 rebuild the page and chapter tab rows,
 * 1 and 8 move their selection, 2 handles the load state, 3 sets the title, and 4 to 6 refresh the
 * menu or report saving. Any other type loads a URL.
 */
package app.caldaren

import android.util.Pair
import android.widget.TextView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import tags.TagHelper
import com.google.android.material.snackbar.Snackbar
import com.google.android.material.snackbar.SnackbarContentLayout
import java.net.URL
import uk.co.quarator.solmevan.R
import uk.co.quarator.maf.R as MafR

class StudyGuideObserver(
        val fragment: CaldaRenFragment,
        val type: Int
) : Observer<Any?> {
    override fun onChanged(value: Any?) {
        when (type) {
            0 -> {
                // Page count changed - rebuild the page tabs and update the button labels
                val chapterCount = value as Int
                val binding = fragment.binding!!
                val titleView = binding.titleView
                // The listener is taken off before the tabs are rebuilt, because addTab with a
                // selected flag fires the tab selection callbacks. Without this, the rebuild
                // itself would report a page selection to the fragment.
                titleView.removeAllTabs()
                titleView.removeOnTabSelectedListener(fragment.pageTabSelectedListener)
                // With zero or one page no tabs are added, so titleView stays empty and the
                // pagination group is hidden.
                if (chapterCount > 1) {
                    for (i in 0 until chapterCount) {
                        val tab = titleView.newTab()
                        // Only the first tab added is selected, because tabCount is zero only
                        // then; for 4 pages, tab 0 is selected and tabs 1 to 3 are not.
                        val selectTab = titleView.tabCount == 0
                        titleView.addTab(tab, selectTab)
                    }
                    // Labels are blanked only when the page count is above chapterPageSize and the
                    // screen is no wider than compactScreenWidthDp; otherwise they show the back
                    // and next strings.
                    if (chapterCount > fragment.chapterPageSize && fragment.resources.configuration.screenWidthDp <= fragment.compactScreenWidthDp) {
                        binding.primaryButton.text = ""
                        binding.secondaryButton.text = ""
                    } else {
                        binding.primaryButton.text = fragment.getString(R.string.back)
                        binding.secondaryButton.text = fragment.getString(R.string.next)
                    }
                    binding.groupView.visibility = View.VISIBLE

                    // The listener is attached again in both branches, only after the tabs exist.
                    titleView.addOnTabSelectedListener(fragment.pageTabSelectedListener)
                } else {
                    // Single page - no pagination
                    binding.groupView.visibility = View.GONE
                    titleView.addOnTabSelectedListener(fragment.pageTabSelectedListener)
                }
            }
            1 -> {
                // Selected page changed - we need to update the pagination
                // Make sure the right tab is selected
                val chapterIndex = value as Int
                val binding = fragment.binding!!
                // getTabAt gives null for an index outside the tabs. The listener stays attached
                // here, so selecting a tab also runs pageTabSelectedListener.
                val tab = binding.titleView.getTabAt(chapterIndex)
                binding.titleView.selectTab(tab, true)
                // Update previous button enabled
                val enablePrevious = binding.titleView.selectedTabPosition > 0
                binding.primaryButton.isEnabled = enablePrevious
                binding.primaryButton.alpha = if (enablePrevious) 1.0f else 0.5f

                // Update next button enabled
                val enableNext = binding.titleView.selectedTabPosition < binding.titleView.tabCount - 1
                // Buttons are dimmed by alpha as well as disabled. With 3 tabs and position 2,
                // previous is enabled at 1.0 and next is disabled at 0.5; with 1 tab, both are
                // disabled.
                binding.secondaryButton.isEnabled = enableNext
                binding.secondaryButton.alpha = if (enableNext) 1.0f else 0.5f
            }
            2 -> {
                // Set state of the view
                val loadState = value as LoadState
                when (loadState) {
                    is NotLoaded -> {
                        // The guide id comes from the fragment's bundle, and !! throws if the key
                        // is absent, so no load starts without it.
                        val caldaRenId: String? = fragment.bundle.getString("HYBRID_STUDY_GUIDE_ID")
                        loadState.load(caldaRenId!!)
                    }
                    is Loading -> {
                        // ProgressWebChromeClient posts Loading while progress is below 100, so the
                        // subtitle shows until a load completes or fails.
                        fragment.binding!!.subtitleView.visibility = View.VISIBLE
                    }
                    is Ready -> {
                        fragment.binding!!.subtitleView.visibility = View.GONE
                        // The options menu is rebuilt, and the view event is recorded once for
                        // each Ready value this observer receives.
                        fragment.activity?.invalidateOptionsMenu()
                        val pidParams = Pair("guideId", fragment.viewModel.studyGuideId)
                        TagHelper.recordEvent("view.education.hybrid_study_guide", pidParams)
                    }
                    is Errored -> {
                        fragment.binding!!.subtitleView.visibility = View.GONE
                        // The snackbar stays until it is dismissed or its retry action is tapped,
                        // which calls retry on this same Errored state.
                        val snack = Snackbar.make(
                                fragment.binding!!.bannerView,
                                fragment.getString(R.string.error_network_message),
                                Snackbar.LENGTH_INDEFINITE)
                        snack.setAction(fragment.getString(R.string.error_network_retry)) {
                            loadState.retry()
                        }
                        // The action text colour is set by reaching into the snackbar's first
                        // child, which is cast to SnackbarContentLayout; any other child type
                        // makes the cast throw.
                        val color = ContextCompat.getColor(fragment.requireContext(), MafR.color.solmevan_palette_orange)
                        ((snack.view as ViewGroup).getChildAt(0) as SnackbarContentLayout).actionView.setTextColor(color)
                        snack.show()
                    }
                }
            }
            3 -> {
                // Update the toolbar title
                val title = value as String
                fragment.binding!!.toolbar.title = title
            }
            // Types 4 and 5 only ask the activity to recreate its options menu.
            4 -> {
                // Guide URL changed - refresh the options menu
                fragment.activity?.invalidateOptionsMenu()
            }
            5 -> {
                // Saved state changed - refresh the options menu
                fragment.activity?.invalidateOptionsMenu()
            }
            6 -> {
                // Result of adding the guide to or removing it from the saved guides
                val addRemoveResult = value as AddRemoveResult
                when (addRemoveResult) {
                    is AddSucceeded -> {
                        // Each message shows only when handle() returns true, so a result whose
                        // event reports false from handle() shows nothing.
                        if (addRemoveResult.event.handle()) {
                            Snackbar.make(
                                    fragment.binding!!.bannerView,
                                    fragment.getString(R.string.hybrid_study_guide_add_success),
                                    Snackbar.LENGTH_SHORT
                            ).show()
                        }
                    }
                    is AddFailed -> {
                        if (addRemoveResult.event.handle()) {
                            Snackbar.make(
                                    fragment.binding!!.bannerView,
                                    fragment.getString(R.string.hybrid_study_guide_add_failure),
                                    Snackbar.LENGTH_SHORT
                            ).show()
                            // Failed adds and removes also refresh the options menu; successful
                            // ones do not refresh it here.
                            fragment.activity?.invalidateOptionsMenu()
                        }
                    }
                    is RemoveSucceeded -> {
                        if (addRemoveResult.event.handle()) {
                            Snackbar.make(
                                    fragment.binding!!.bannerView,
                                    fragment.getString(R.string.hybrid_study_guide_remove_success),
                                    Snackbar.LENGTH_SHORT
                            ).show()
                        }
                    }
                    is RemoveFailed -> {
                        if (addRemoveResult.event.handle()) {
                            Snackbar.make(
                                    fragment.binding!!.bannerView,
                                    fragment.getString(R.string.hybrid_study_guide_remove_failure),
                                    Snackbar.LENGTH_SHORT
                            ).show()
                            fragment.activity?.invalidateOptionsMenu()
                        }
                    }
                }

            }
            7 -> {
                // Build the chapter tabs from the content types
                val tabTypes = value as List<ContentType>
                val binding = fragment.binding!!
                // As with the page tabs, the listener is removed so the rebuild's selections do
                // not reach chapterTabOnSelectedListener.
                binding.iconView.removeAllTabs()
                binding.iconView.removeOnTabSelectedListener(fragment.chapterTabOnSelectedListener)
                tabTypes.forEachIndexed { index, tabType ->
                    val tab = binding.iconView.newTab()
                    // The when is used as an expression over ContentType, so it must cover every
                    // enum value; a new value will not compile until it is given a title.
                    val title = when (tabType) {
                        ContentType.REVISE -> fragment.getString(R.string.hybrid_study_guide_tab_title_revise)
                        ContentType.TEST -> fragment.getString(R.string.hybrid_study_guide_tab_title_test)
                        ContentType.VIDEO -> fragment.getString(R.string.hybrid_study_guide_tab_title_video)
                        ContentType.AUDIO -> fragment.getString(R.string.hybrid_study_guide_tab_title_audio)
                    }
                    val inflater = LayoutInflater.from(fragment.activity)
                    // The tab view is inflated with a null parent. Its tab_title is the view
                    // TabSelectionListener restyles on selection.
                    val view = inflater.inflate(R.layout.hybrid_study_guide_tab, null)
                    val tabText = view.findViewById(R.id.tab_title) as TextView
                    tabText.text = title
                    tab.customView = view
                    // Only the first chapter tab is selected as it is added.
                    val selectTab = binding.iconView.tabCount == 0
                    binding.iconView.addTab(tab, selectTab)
                }
                binding.iconView.addOnTabSelectedListener(fragment.chapterTabOnSelectedListener)
            }
            8 -> {
                // Update the currently selected tab
                val tabIndex = value as Int
                val binding = fragment.binding!!
                // The listener stays attached, so this selection runs
                // chapterTabOnSelectedListener. getTabAt gives null for an out-of-range index.
                val tab = binding.iconView.getTabAt(tabIndex)
                binding.iconView.selectTab(tab, true)

            }
            else -> {
                // Load the current page URL
                val url = value as URL
                // Every type not matched above lands here, so the value must be a URL; bannerView
                // loads its string form.
                fragment.binding!!.bannerView.loadUrl(url.toString())
            }

        }
    }
}
