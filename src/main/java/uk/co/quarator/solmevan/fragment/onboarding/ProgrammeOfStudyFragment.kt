/*
 * Shows a selectable list for an onboarding page, fed by the activity-scoped NationsViewModel, and
 * saves the chosen items through the view model's sync. Android calls onCreateView, onViewCreated
 * and then onActivityCreated, in that order. onCreateView builds the view binding by hand.
 * onViewCreated uses that binding to set up the toolbar, the RecyclerView adapter and the continue
 * button. onActivityCreated then attaches the observers that feed that adapter and spinner, so
 * both exist before any observer fires. onDestroyView clears the binding again.
 */
package uk.co.quarator.solmevan.fragment.onboarding

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.lottie.LottieAnimationView
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.button.MaterialButton
import androidx.viewbinding.ViewBindings
import app.onboarding.OnwardJourneyAction
import app.onboarding.SelectionAdapter
import app.pages.NegativePageSpec
import uk.co.quarator.solmevan.OneShotEventObserver
import uk.co.quarator.solmevan.OneShotEventWithContentObserver
import uk.co.quarator.solmevan.R
import uk.co.quarator.maf.events.DismissModalPageStackEvent
import uk.co.quarator.maf.pages.PageFragment
import app.store.NationChoice
import app.store.NationsViewModel
import views.AddedItemCellBinding

/**
 * The constructor needs the factory, so there is no no-argument constructor and whoever creates
 * this fragment must pass one in.
 */
class ProgrammeOfStudyFragment(private val viewModelFactory: ViewModelProvider.Factory) : PageFragment() {

    /**
     * Scoped to the host activity, so fragments of the same activity share this instance and its
     * state; the factory is used only when the instance is first created.
     */
    private val viewModel: NationsViewModel by activityViewModels { viewModelFactory }
    private  var adapter: SelectionAdapter? = null
    /**
     * Non-null only between onCreateView and onDestroyView, which is why onViewCreated can read it
     * with !!.
     */
    private var binding: AddedItemCellBinding? = null
    /**
     * Id and type both come from the companion spec, so every instance reports the same values.
     */
    override fun getPageId(): String {
        return page.pageId()
    }

    override fun getPageType(): String {
        return page.pageType()
    }

    override fun getPageStatsLabels(): HashMap<String, String> {
        return HashMap()
    }

    override fun onActivityCreated(bundle: Bundle?) {
        super.onActivityCreated(bundle)
        // These observers follow the view lifecycle, so they stop when the view is destroyed.
        // Items go to the adapter created in onViewCreated, which has already run.
        viewModel.nationsView.observe(viewLifecycleOwner, OneShotEventWithContentObserver {
            adapter?.setItems(it)
        })
        // A saved selection ends this page with its onward journey; each refresh state triggers a
        // full reload of the content types.
        viewModel.termsSignalView.observe(viewLifecycleOwner, OneShotEventObserver {
            OnwardJourneyAction(this).invoke()
        })
        viewModel.refreshStateView.observe(viewLifecycleOwner){
            viewModel.getAllContentTypesData()
        }
        // Once the view is gone binding is null, so loading updates are skipped.
        viewModel.loadingStateView.observe(viewLifecycleOwner) { isLoading ->
            binding?.spinner?.isVisible = isLoading
        }
    }

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        // When the bundle's isEditing flag is false, no options menu callbacks reach this fragment
        // and the close item never appears.
        setHasOptionsMenu(getBundle().getBoolean("isEditing"))
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(R.menu.close_only_menu, menu)
    }

    override fun onCreateView(
        layoutInflater: LayoutInflater,
        viewGroup: ViewGroup?,
        bundle: Bundle?
    ): View {
        val view = layoutInflater.inflate(R.layout.fragment_programme_of_study_list, viewGroup, false)
        // Looks up every required child view, remembering which one is checked so a missing one can be reported
        var missingId = R.id.appBarLayout
        if (ViewBindings.findChildViewById<View>(view, R.id.appBarLayout) as AppBarLayout? != null) {
            missingId = R.id.footer_subject_continue
            val button = ViewBindings.findChildViewById<View>(view, R.id.footer_subject_continue) as MaterialButton?
            if (button != null) {
                missingId = R.id.loading_lottie_animation_view
                val lottieView = ViewBindings.findChildViewById<View>(view, R.id.loading_lottie_animation_view) as LottieAnimationView?
                if (lottieView != null) {
                    // For example, if the RecyclerView is absent, the first three lookups succeed,
                    // missingId becomes R.id.recycler_view, and the exception below names that
                    // resource.
                    missingId = R.id.recycler_view
                    val recyclerView = ViewBindings.findChildViewById<View>(view, R.id.recycler_view) as RecyclerView?
                    if (recyclerView != null) {
                        missingId = R.id.spinner
                        val spinner = ViewBindings.findChildViewById<View>(view, R.id.spinner) as ProgressBar?
                        if (spinner != null) {
                            missingId = R.id.toolbar
                            val toolbar = ViewBindings.findChildViewById<View>(view, R.id.toolbar) as Toolbar?
                            if (toolbar != null) {
                                // A root of another type fails here with ClassCastException rather
                                // than the NullPointerException below.
                                val layout = view as ConstraintLayout
                                binding = AddedItemCellBinding(layout, button, lottieView, recyclerView, spinner, toolbar, 2)
                                return layout
                            }
                        }
                    }
                }
            }
        }
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding lets the destroyed view hierarchy be released while the fragment
        // instance lives on.
        binding = null
    }

    override fun onOptionsItemSelected(menuItem: MenuItem): Boolean {
        // The close item dismisses the whole modal page stack and consumes the event; any other
        // item goes to the default handling.
        return if (menuItem.itemId == R.id.close) {
            DismissModalPageStackEvent.event().announce()
            true
        } else {
            super.onOptionsItemSelected(menuItem)
        }
    }

    override fun onViewCreated(view: View, bundle: Bundle?) {
        super.onViewCreated(view, bundle)

        (activity as? AppCompatActivity)?.let { appCompatActivity ->
            appCompatActivity.setSupportActionBar(binding!!.toolbar as Toolbar)
            // Runs only when the host is an AppCompatActivity: the title is hidden and the
            // toolbar's navigation icon acts as back.
            appCompatActivity.supportActionBar?.let { actionBar ->
                actionBar.setDisplayShowTitleEnabled(false)
                actionBar.setDisplayHomeAsUpEnabled(true)
                actionBar.setHomeButtonEnabled(true)
                (binding!!.toolbar as Toolbar).setNavigationContentDescription(R.string.back)
                (binding!!.toolbar as Toolbar).setNavigationOnClickListener { appCompatActivity.onBackPressed() }
            }
        }

        (binding!!.recyclerView as RecyclerView).let {
            it.layoutManager = LinearLayoutManager(requireContext())
            // The adapter starts empty and is filled only by the nationsView observer. The click
            // callback reads the adapter field, which is already set by the time a row can be
            // clicked.
            adapter = SelectionAdapter(
                emptyList(),
                1, { item ->
                    binding?.button?.isVisible = true
                    // The continue button is made visible once any item has been chosen; a nation
                    // shows its own programmes of study.
                    if (item is NationChoice) viewModel.chooseNation(item.nation) else adapter?.setEditView(item)
                }
            )
            .also { adapter ->
                it.adapter = adapter
            }
        }

       (binding!!.button as MaterialButton).setOnClickListener {
            // toList hands over a snapshot of the edited items, so later edits don't change what
            // is synced; with no adapter, null is passed. When sync calls back, all content types
            // are fetched again.
            viewModel.sync(adapter?.editItems?.toList()){
                viewModel.getAllContentTypesData()
            }
       }
    }

    companion object {
        // Supplies this page's id and type
        @JvmField
        val page = NegativePageSpec(21, 0)
    }
}
