/*
 * Turns the configured years into spinner labels, each paired with an action that opens that
 * year's landing page, and adds a final fixed entry that opens sign-in. The pairs are split into
 * two lists in the same order, so the index picked in the spinner selects the matching action.
 * lastIndex starts at the final entry.
 */
package yearselector

import android.os.Bundle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.MutableLiveData
import app.pages.NegativePageSpec
import app.pages.PageDetails
import uk.co.quarator.maf.events.ShowPageEvent
import uk.co.quarator.maf.navigation.NavigationRecord

class YearSelectorViewModel(val yearSelectorYears: List<YearSelectorYear>, val parentsUrl: String) : ViewModel() {
    /**
     * Each action builds its bundle only when it is invoked; the navigation record is identified
     * by the year's countername.
     */
    private val yearsWithActions: List<Pair<YearLabel, () -> Unit>> =
        yearSelectorYears.map { year ->
            YearLabel(year.title) to {
                val title = year.title
                val telleNiaUrl = year.url
                val buttonText = year.buttonText
                val bundle = Bundle()
                // These string keys are the contract with the landing page (the page type of
                // YearGroupLandingFragment.pageSpec), and both sides must use the same spelling.
                bundle.putString("YEAR_GROUP_TITLE_KEY", title)
                bundle.putBoolean("IS_SECONDARY_KEY", year.isSecondary)
                bundle.putString("YEAR_URL_KEY", telleNiaUrl)
                bundle.putString("BUTTON_TEXT", buttonText)
                ShowPageEvent.event(
                    NavigationRecord(
                        year.countername,
                        pageType = NegativePageSpec(15, 0).pageType(),
                        useFragmentFactory = true,
                        bundle = bundle
                    )
                ).announce()
            }
        } + (YearLabel("10+ / S4+") to {
            // The sign-in page's spec, as held by SignInFragment.pageDetails.
            val pageDetails = PageDetails(21, 0)
            ShowPageEvent.event(
                NavigationRecord(
                    pageDetails.pageId(),
                    pageType = pageDetails.pageType(),
                    useFragmentFactory = true
                )
            ).announce()
        })

    /**
     * Both unzips keep the order of yearsWithActions, so label i and action i always belong
     * together.
     */
    val selectedYear = MutableLiveData(yearsWithActions.unzip().first)
    val yearActions = yearsWithActions.unzip().second
    /**
     * With N configured years there are N + 1 entries, so for 3 years this is 3, the "10+ / S4+"
     * sign-in entry.
     */
    val lastIndex = MutableLiveData<Int>(yearsWithActions.lastIndex)
}
