/*
 * Holds the views of the exam-board page and nests the footer's own binding, so the footer's
 * buttons are reached through include rather than directly.
 */
package views;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

/**
 * Views of the exam-board page (fragment_exam_list): the list of exam boards, the subject title,
 * the loading spinner, the toolbar and the footer.
 */
public final class ExamFragmentBinding implements ViewBinding {
    private final CoordinatorLayout rootView;
    public final ConstraintLayout constraintLayout2;
    /**
     * This is a whole binding, not a view, so it must be built before this one and passed in; its
     * buttons are include.cancelButton and include.letsGoButton.
     */
    public final ExamFooterBinding include;
    public final RecyclerView list;
    public final ProgressBar spinner;
    public final TextView subjectTitle;
    public final Toolbar toolbar;

    public ExamFragmentBinding(CoordinatorLayout rootView, ConstraintLayout constraintLayout2, ExamFooterBinding include,
                               RecyclerView list, ProgressBar spinner, TextView subjectTitle, Toolbar toolbar) {
        this.rootView = rootView;
        this.constraintLayout2 = constraintLayout2;
        this.include = include;
        this.list = list;
        this.spinner = spinner;
        this.subjectTitle = subjectTitle;
        this.toolbar = toolbar;
    }

    /**
     * Returns the CoordinatorLayout root typed as View. No field here is annotated, so a null from
     * the caller is stored as is.
     */
    @Override
    public View getRoot() {
        return rootView;
    }
}
