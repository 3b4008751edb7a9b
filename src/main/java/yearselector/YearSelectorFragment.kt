/*
 * Lets the user pick a school year from a spinner and go on to the matching page. onCreateView
 * inflates the layout and checks each required child view in a fixed order, then either builds a
 * ScreenViewHolder or throws, naming the first view it could not find. onViewCreated wires up the
 * toolbar, the buttons and a spinner adapter that the view model fills through LiveData. The
 * binding exists only from onCreateView to onDestroyView, and every binding!! assumes a call
 * inside that span.
 */
package yearselector

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.ImageView
import android.widget.Spinner
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.Observer
import androidx.viewbinding.ViewBindings
import com.google.android.material.button.MaterialButton
import app.ui2.BackButtonListener
import app.pages.NegativePageSpec
import task.SpinnerItemSelectedListener
import uk.co.quarator.solmevan.R
import uk.co.quarator.maf.BaseActivity
import uk.co.quarator.maf.events.OpenUrlEvent
import uk.co.quarator.maf.pages.PageFragment
import uk.co.quarator.maf.utils.setStatusBarColor
import views.ScreenViewHolder
import java.net.URL

/**
 * With no no-argument constructor, the default fragment factory cannot recreate this fragment, so
 * a factory that supplies viewModelFactory is needed.
 */
class YearSelectorFragment(
    private val viewModelFactory: ViewModelProvider.Factory,
) : PageFragment() {
    /**
     * Scoped to this fragment and created lazily on first access, using the supplied factory.
     */
    private val viewModel: YearSelectorViewModel by viewModels { viewModelFactory }
    var binding: ScreenViewHolder? = null

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_year_selector_page, container, false)
        // Id of the child view being looked up, reported if it is missing
        var missingId = R.id.next_button
        // missingId is updated before each lookup, so the error names the first view that is
        // absent; for example, if the toolbar lookup fails, the message names the toolbar id.
        val nextButton = ViewBindings.findChildViewById<Button>(view, R.id.next_button)
        if (nextButton != null) {
            missingId = R.id.spinner_background
            val spinnerBackground = ViewBindings.findChildViewById<View>(view, R.id.spinner_background)
            if (spinnerBackground != null) {
                missingId = R.id.spinner_drop_down_arrow
                val spinnerDropDownArrow =
                    ViewBindings.findChildViewById<ImageView>(view, R.id.spinner_drop_down_arrow)
                if (spinnerDropDownArrow != null) {
                    missingId = R.id.spinner_ui_container
                    // This view is only checked for presence and is never stored in the binding.
                    if (ViewBindings.findChildViewById<View>(view, R.id.spinner_ui_container) != null) {
                        missingId = uk.co.quarator.maf.R.id.toolbar
                        val toolbar = ViewBindings.findChildViewById<Toolbar>(view, uk.co.quarator.maf.R.id.toolbar)
                        if (toolbar != null) {
                            missingId = R.id.what_year_text_view
                            val whatYearTextView =
                                ViewBindings.findChildViewById<TextView>(view, R.id.what_year_text_view)
                            if (whatYearTextView != null) {
                                // If the root is not a ConstraintLayout, this cast throws
                                // ClassCastException instead of the missing-view error.
                                val rootLayout = view as ConstraintLayout
                                missingId = R.id.year_selector_i_am_in_text_view
                                val iAmInTextView =
                                    ViewBindings.findChildViewById<TextView>(view, R.id.year_selector_i_am_in_text_view)
                                if (iAmInTextView != null) {
                                    missingId = R.id.year_selector_image_view
                                    val yearSelectorImageView =
                                        ViewBindings.findChildViewById<ImageView>(view, R.id.year_selector_image_view)
                                    if (yearSelectorImageView != null) {
                                        missingId = R.id.year_selector_parents_info_button
                                        val parentsInfoButton = ViewBindings.findChildViewById<MaterialButton>(
                                            view,
                                            R.id.year_selector_parents_info_button
                                        )
                                        if (parentsInfoButton != null) {
                                            missingId = R.id.year_selector_spinner
                                            val yearSelectorSpinner =
                                                ViewBindings.findChildViewById<Spinner>(view, R.id.year_selector_spinner)
                                            if (yearSelectorSpinner != null) {
                                                // This is reached only when all nine stored children
                                                // were found.
                                                binding = ScreenViewHolder(
                                                    rootLayout, nextButton, spinnerBackground, spinnerDropDownArrow,
                                                    toolbar, whatYearTextView, iAmInTextView, yearSelectorImageView,
                                                    parentsInfoButton, yearSelectorSpinner
                                                )
                                                // The activity is null when the fragment is
                                                // detached, and the status bar colour is then left
                                                // unchanged.
                                                activity?.let {
                                                    setStatusBarColor(
                                                        it,
                                                        uk.co.quarator.maf.R.color.solmevan_secondary_dark_purple
                                                    )
                                                }
                                                return binding!!.root
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // getResourceName returns the full package:type/entry name, which makes the error message
        // point to an exact resource.
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the view references stops the fragment from holding a destroyed view hierarchy
        // while it stays on the back stack.
        binding = null
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)
        (activity as? BaseActivity)?.let { baseActivity ->
            baseActivity.setSupportActionBar(binding!!.toolbar)
            baseActivity.supportActionBar?.let { actionBar ->
                with(actionBar) {
                    setDisplayShowTitleEnabled(false)
                    setDisplayHomeAsUpEnabled(true)
                    setHomeButtonEnabled(true)
                }
                binding!!.toolbar.setNavigationContentDescription(R.string.back)
                binding!!.toolbar.setNavigationOnClickListener(BackButtonListener(baseActivity, 1))
            }
        }

        // The URL constructor throws MalformedURLException at click time if parentsUrl is not a
        // valid address.
        binding!!.primaryButton.setOnClickListener {
            // The parents' information button opens the configured parents page.
            OpenUrlEvent.event(URL(viewModel.parentsUrl)).announce()
        }

        // The adapter starts empty; SelectorObserver kind 0 appends each label prefixed with the
        // year string and a space, so a title "7" shows as that string, a space, then "7".
        val yearSpinnerAdapter = ArrayAdapter<YearLabel>(requireContext(), android.R.layout.simple_spinner_dropdown_item)
        val spinner = binding!!.secondaryButton as Spinner
        spinner.adapter = yearSpinnerAdapter

        viewModel.selectedYear.observe(viewLifecycleOwner, SelectorObserver(0, yearSpinnerAdapter, this))

        // The selectedYear observer is registered first, so when the view starts the adapter is
        // filled before this setSelection runs; false turns off the selection animation.
        viewModel.lastIndex.observe(viewLifecycleOwner, Observer { spinner.setSelection(it, false) })

        // The next button below runs yearActions at the spinner's current position, which works
        // because the labels and actions share one order; with no selection the position is -1.
        spinner.onItemSelectedListener = SpinnerItemSelectedListener(this, 2)

        (binding!!.buttonView as Button).setOnClickListener { viewModel.yearActions[spinner.selectedItemPosition]() }
    }

    /**
     * The id and type both come from the shared companion spec, and no stats labels are reported.
     */
    override fun getPageId(): String = pageDetails.pageId()
    override fun getPageType(): String = pageDetails.pageType()
    override fun getPageStatsLabels(): HashMap<String, String> = hashMapOf()

    companion object {
        val pageDetails = NegativePageSpec(16, 0)
    }
}
