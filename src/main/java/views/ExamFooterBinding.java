/*
 * Holds the footer views of the exam-board page so the page's binding can expose them as one
 * nested object.
 */
package views;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.button.MaterialButton;

/**
 * Views of the exam-board page's footer (the included layout): cancel and confirm buttons and the
 * explanatory text. footerLayout is the footer's root.
 */
public final class ExamFooterBinding implements ViewBinding {
    /**
     * No field carries a nullness annotation, so the constructor accepts null for any view,
     * including the root.
     */
    private final ConstraintLayout rootView;
    public final MaterialButton cancelButton;
    public final TextView footerExamText;
    public final Guideline guideline;
    public final MaterialButton letsGoButton;
    public final ConstraintLayout footerLayout;

    public ExamFooterBinding(ConstraintLayout rootView, MaterialButton cancelButton, TextView footerExamText,
                             Guideline guideline, MaterialButton letsGoButton, ConstraintLayout footerLayout) {
        this.rootView = rootView;
        this.cancelButton = cancelButton;
        this.footerExamText = footerExamText;
        this.guideline = guideline;
        this.letsGoButton = letsGoButton;
        this.footerLayout = footerLayout;
    }

    /**
     * Returns rootView typed as View, not ConstraintLayout, so a caller needing layout methods
     * must cast. footerLayout is a separate field that the caller may set to the same view.
     */
    @Override
    public View getRoot() {
        return rootView;
    }
}
