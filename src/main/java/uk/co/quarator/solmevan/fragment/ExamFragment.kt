/*
 * Shows a list of exams in a modal page where the user picks one, with the chosen exam kept by a
 * single-selection SelectionTracker. The ExamViewModel comes from the fragment arguments, from
 * saved state (which wins), or from a service lookup started in onResume when neither supplied
 * one. onCreateView binds the layout by hand into ExamFragmentBinding. onViewCreated then uses
 * that binding to build the list, tracker and toolbar, so it depends on onCreateView having
 * succeeded. When the model already has a current exam, that exam is preselected and the footer
 * and title switch to editing wording.
 */
package uk.co.quarator.solmevan.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Guideline
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.recyclerview.selection.SelectionPredicates
import androidx.recyclerview.selection.SelectionTracker
import androidx.recyclerview.selection.StableIdKeyProvider
import androidx.recyclerview.selection.StorageStrategy
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.button.MaterialButton
import app.dashboard.saved.SelectionObserver
import app.dashboard.saved.TouchItemLookup
import app.deck.ExamActivationListener
import app.deck.ExamClickListener
import app.deck.ExamFetchCallback
import app.deck.ExamListAdapter
import app.deck.ExamUiUpdater
import app.exam.Exam
import app.exam.ExamViewModel
import app.tellenia.BackPressClickListener
import uk.co.quarator.solmevan.R
import uk.co.quarator.maf.MAFApplicationEnvironment
import uk.co.quarator.maf.events.DismissModalPageStackEvent
import uk.co.quarator.maf.pages.PageFragment
import androidx.viewbinding.ViewBindings
import views.ExamFooterBinding
import views.ExamFragmentBinding

class ExamFragment : PageFragment() {

    /**
     * Stays null until arguments, saved state or the service fetch supply a model; while it is
     * null, onResume starts a fetch.
     */
    var examsViewModel: ExamViewModel? = null
    var selectedExam: Exam? = null
    /**
     * Set in onCreateView and cleared in onDestroyView; the binding!! uses are only valid between
     * those two calls.
     */
    var binding: ExamFragmentBinding? = null
    /**
     * Built in onViewCreated, so any access before that throws unless guarded by isInitialized.
     */
    lateinit var selectionTracker: SelectionTracker<Long>
    /**
     * With 1 here, the check in onViewCreated (1 <= DEFAULT_VALUE + 1 = 1) picks a
     * LinearLayoutManager.
     */
    private val spanCount = 1
    lateinit var examAdapter: ExamListAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
        // Arguments are read first so that a restored model from savedInstanceState overrides
        // them; a missing parcelable leaves the earlier value untouched.
        arguments?.let {
            it.getParcelable<ExamViewModel>("exams")?.let {
                examsViewModel = it
            }
        }

        savedInstanceState?.let {
            it.getParcelable<ExamViewModel>(SAVED_STATE_KEY)?.let {
                examsViewModel = it
            }
        }
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(R.menu.close_only_menu, menu)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        val v = inflater.inflate(R.layout.fragment_exam_list, container, false)
        // Binds the layout's views, failing with the id of the first one that is missing
        var missingId = R.id.appBarLayout
        // Before each lookup, missingId is set to that lookup's id, so whichever throw is reached
        // names the first view that was not found.
        if ((ViewBindings.findChildViewById<View>(v, R.id.appBarLayout) as AppBarLayout?) != null) {
            missingId = R.id.constraintLayout2
            val constraintLayout2 = ViewBindings.findChildViewById<View>(v, R.id.constraintLayout2) as ConstraintLayout?
            if (constraintLayout2 != null) {
                missingId = R.id.include
                val includeView = ViewBindings.findChildViewById<View>(v, R.id.include)
                if (includeView != null) {
                    var missingIncludeId = R.id.cancel_button
                    val cancelButton = ViewBindings.findChildViewById<View>(includeView, R.id.cancel_button) as MaterialButton?
                    if (cancelButton != null) {
                        missingIncludeId = R.id.footer_exam_text
                        val footerExamText = ViewBindings.findChildViewById<View>(includeView, R.id.footer_exam_text) as TextView?
                        if (footerExamText != null) {
                            missingIncludeId = R.id.guideline
                            val guideline = ViewBindings.findChildViewById<View>(includeView, R.id.guideline) as Guideline?
                            if (guideline != null) {
                                missingIncludeId = R.id.lets_go_button
                                val letsGoButton = ViewBindings.findChildViewById<View>(includeView, R.id.lets_go_button) as MaterialButton?
                                if (letsGoButton != null) {
                                    // The include's root is passed twice to ExamFooterBinding,
                                    // once as its root and once as a child field.
                                    val includeRoot = includeView as ConstraintLayout
                                    val include = ExamFooterBinding(includeRoot, cancelButton, footerExamText, guideline, letsGoButton, includeRoot)
                                    missingId = R.id.list
                                    val list = ViewBindings.findChildViewById<View>(v, R.id.list) as RecyclerView?
                                    if (list != null) {
                                        missingId = R.id.spinner
                                        val spinner = ViewBindings.findChildViewById<View>(v, R.id.spinner) as ProgressBar?
                                        if (spinner != null) {
                                            missingId = R.id.subject_title
                                            val subjectTitle = ViewBindings.findChildViewById<View>(v, R.id.subject_title) as TextView?
                                            if (subjectTitle != null) {
                                                missingId = R.id.toolbar
                                                val toolbar = ViewBindings.findChildViewById<View>(v, R.id.toolbar) as Toolbar?
                                                if (toolbar != null) {
                                                    // The root must be a CoordinatorLayout, or this cast
                                                    // throws ClassCastException.
                                                    val root = v as CoordinatorLayout
                                                    binding = ExamFragmentBinding(root, constraintLayout2, include, list, spinner, subjectTitle, toolbar)
                                                    return root
                                                }
                                            }
                                        }
                                    }
                                    // Reached when list, spinner, subjectTitle or toolbar is
                                    // missing; for example, a missing spinner leaves missingId =
                                    // R.id.spinner.
                                    throw NullPointerException("Missing required view with ID: " + v.resources.getResourceName(missingId))
                                }
                            }
                        }
                    }
                    // Reached when a footer child is missing; the name is resolved through the
                    // include's resources and missingIncludeId.
                    throw NullPointerException("Missing required view with ID: " + includeView.resources.getResourceName(missingIncludeId))
                }
            }
        }
        // Reached when appBarLayout, constraintLayout2 or the include itself is missing.
        throw NullPointerException("Missing required view with ID: " + v.resources.getResourceName(missingId))
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the view references once the view is gone; any later binding!! would throw.
        binding = null
    }

    /**
     * Close dismisses the whole modal page stack; every other item goes to the superclass.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean = when(item.itemId) {
        R.id.close -> {
            DismissModalPageStackEvent.event().announce()
            true
        }
        else -> super.onOptionsItemSelected(item)
    }

    override fun onResume() {
        super.onResume()
        // The fetch runs only when no model is present and a serviceId exists. ExamUiUpdater step
        // 2 is posted first and is skipped if there is no view.
        if (examsViewModel == null && serviceId != null) {
            view?.post(ExamUiUpdater(this, 2))
            MAFApplicationEnvironment.getInstance().locateService(
                serviceId,
                ExamFetchCallback(this)
            )
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // selectionTracker is lateinit, so it is only saved once onViewCreated has run.
        if (::selectionTracker.isInitialized) {
            selectionTracker.onSaveInstanceState(outState)
        }
        // A null model is stored as null, which onCreate's let blocks then ignore on restore.
        outState.putParcelable(SAVED_STATE_KEY, examsViewModel)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The activity may be null or not an AppCompatActivity; the safe calls then skip the
        // toolbar setup.
        val activity = activity as AppCompatActivity?

        activity?.setSupportActionBar(binding!!.toolbar)
        activity?.setTitle(R.string.exam_board_main_header_title)

        with(binding!!.list) {
            layoutManager = if (spanCount <= DEFAULT_VALUE + 1) {
                LinearLayoutManager(requireContext())
            } else {
                GridLayoutManager(requireContext(), spanCount)
            }
            val emptyList: List<Exam> = emptyList()
            // Without a model the adapter starts with an empty list.
            val exams = examsViewModel?.exams ?: emptyList
            examAdapter = ExamListAdapter(exams)
            adapter = examAdapter

            // StableIdKeyProvider takes its Long keys from the adapter's item ids, so the adapter
            // must report stable ids.
            val keyProvider = StableIdKeyProvider(this)
            val itemsLookup = TouchItemLookup<Long>(this, 1)
            // The single-anything predicate allows at most one selected key at a time, and item
            // activation goes to ExamActivationListener.
            selectionTracker =
                SelectionTracker.Builder<Long>(
                    "exam-frag-selection",
                    this,
                    keyProvider,
                    itemsLookup,
                    StorageStrategy.createLongStorage()
                ).withSelectionPredicate(
                    SelectionPredicates.createSelectSingleAnything()
                )
                    .withOnItemActivatedListener(ExamActivationListener(this@ExamFragment))
                    .build()
            selectionTracker.addObserver(
                SelectionObserver(
                    this@ExamFragment,
                    1
                )
            )
            // This can run only after build, since the tracker is lateinit until then.
            examAdapter.listener = selectionTracker

            examsViewModel?.currentExam?.let {
                // The key is the exam's list index; for example, a current exam equal to exams[2]
                // selects key 2L. If no exam matches, indexOfFirst returns -1 and that key is
                // selected.
                val uid = examsViewModel!!.exams.indexOfFirst { _exam ->
                    it == _exam
                }.toLong()
                selectionTracker.select(uid)
                // When a current exam exists, the footer is hidden, the button is relabelled and
                // the title switches to editing wording.
                binding!!.include.footerLayout.visibility = View.GONE
                binding!!.include.letsGoButton.setText(R.string.edit_exam_board_screen_change)
                activity?.setTitle(R.string.edit_exam_board_screen_you_can_edit_your_exam_board_here)
            }

            // This restore runs after the preselection, so the saved selection is applied last.
            savedInstanceState?.let {
                selectionTracker.onRestoreInstanceState(it)
            }
        }

        binding!!.include.cancelButton.setOnClickListener(ExamClickListener(this, 0))
        binding!!.include.letsGoButton.setOnClickListener(ExamClickListener(this, 1))
        // A null model leaves the subject title text null.
        binding!!.subjectTitle.text = examsViewModel?.forPosLabel

        // This block runs only if the activity has a support action bar, which the
        // setSupportActionBar call above provides. The toolbar title is hidden and navigation
        // clicks go to BackPressClickListener.
        activity?.supportActionBar?.let { supportActionBar ->
            supportActionBar.setDisplayShowTitleEnabled(false)
            supportActionBar.setDisplayHomeAsUpEnabled(true)
            supportActionBar.setHomeButtonEnabled(true)
            binding!!.toolbar.setNavigationContentDescription(R.string.back)
            binding!!.toolbar.setNavigationOnClickListener(BackPressClickListener(activity, 3))
        }
    }

    companion object {
        /**
         * Used only in the layout-manager threshold, where DEFAULT_VALUE + 1 is the largest span
         * count that still gets a linear list.
         */
        const val DEFAULT_VALUE = 0
        /**
         * The key under which the view model is saved, separate from the "exams" argument key.
         */
        const val SAVED_STATE_KEY = "exams_view_model_key"

        // Posts both UI update steps to the fragment's view
        @JvmStatic
        fun postUiUpdates(fragment: ExamFragment) {
            // View.post queues both updaters on the UI thread in order, step 0 before step 1; with
            // no view, nothing is posted.
            fragment.view?.post(ExamUiUpdater(fragment, 0))
            fragment.view?.post(ExamUiUpdater(fragment, 1))
        }
    }
}
