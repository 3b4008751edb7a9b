package views;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBinding;

/**
 * Holds a root layout and its label. getRoot always returns the ConstraintLayout root.
 */
public final class LabelViewHolder implements ViewBinding {
    public final TextView label;
    public final ConstraintLayout root;

    public LabelViewHolder(ConstraintLayout constraintLayout, TextView textView, int i) {
        this.root = constraintLayout;
        this.label = textView;
    }

    @Override
    public final View getRoot() {
        return this.root;
    }
}
