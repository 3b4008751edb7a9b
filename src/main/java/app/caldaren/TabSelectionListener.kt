/*
 * Reacts to tab changes on the study guide screen. Type 0 serves the chapter tabs: it swaps the
 * title font between bold and regular and pushes the chapter's saved page into the view model. Any
 * other type serves the page tabs: it saves the chosen page in the current chapter and posts its
 * URL. Both call sendPageDisplayed with the chapter index and page index.
 */
package app.caldaren

import android.graphics.Typeface
import android.widget.TextView
import fonts.AssetTypeface
import com.google.android.material.tabs.TabLayout
import uk.co.quarator.solmevan.R

class TabSelectionListener(
        val fragment: CaldaRenFragment,
        val type: Int
) : TabLayout.OnTabSelectedListener {

    override fun onTabReselected(tab: TabLayout.Tab?) {
        when (type) {
            0 -> {
                val customView = tab?.customView
                val tab_title = customView?.findViewById(R.id.tab_title) as TextView?
                tab_title?.let {
                    // Reselecting a chapter tab applies the bold font again.
                    it.setTypeface(AssetTypeface.get(fragment.context, "bbcreithsans_a_bd.ttf"), Typeface.BOLD)
                }
            }
            else -> {
                // Nothing
            }
        }

    }

    override fun onTabUnselected(tab: TabLayout.Tab) {
        when (type) {
            0 -> {
                val customView = tab.customView
                val tab_title = customView?.findViewById(R.id.tab_title) as TextView?
                tab_title?.let {
                    it.setTypeface(AssetTypeface.get(fragment.context, "bbcreithsans_a_rg.ttf"), Typeface.NORMAL)
                }
            }
            else -> {
                // Nothing
            }
        }
    }

    override fun onTabSelected(tab: TabLayout.Tab) {
        when (type) {
            0 -> {
                with(fragment.viewModel) {
                    val selectedIndex = tab.position
                    selectedChapterIndex.postValue(tab.position)
                    // Each chapter keeps the page last shown in it, so returning to a chapter
                    // reopens that page rather than its first page.
                    val pageIndex = chapters[selectedIndex].pageIndex
                    // Set initial page
                    firstPageUrl.postValue(chapters[selectedIndex].pageURLs[pageIndex])
                    // Update page indicator
                    pageCount.postValue(chapters[selectedIndex].pageURLs.size)
                    this.pageIndex.postValue(pageIndex)
                    // Report the displayed page
                    sendPageDisplayed(selectedIndex, pageIndex)

                }
                // Bold the selected tab title
                val customView = tab.customView
                val tab_title = customView?.findViewById(R.id.tab_title) as TextView?
                tab_title?.let {
                    it.setTypeface(AssetTypeface.get(fragment.context, "bbcreithsans_a_bd.ttf"), Typeface.BOLD)
                }
            }
            else -> {
                // The pageIndex stored on the chapter here is what the type 0 branch reads back at
                // the next chapter switch.
                with(fragment.viewModel) {
                    val newIndex = tab.position
                    // The chapter comes from iconView's selection. With no chapter tab selected,
                    // selectedTabPosition is -1 and the chapters lookup fails.
                    val chapterIndex = fragment.binding!!.iconView.selectedTabPosition
                    // Update text
                    this.pageIndex.postValue(newIndex)
                    // Update view model chapter index
                    chapters[chapterIndex].pageIndex = newIndex
                    // Update webview URL
                    firstPageUrl.postValue(chapters[chapterIndex].pageURLs[newIndex])
                    // Report the displayed page
                    sendPageDisplayed(chapterIndex, newIndex)
                }
            }
        }

    }

}
