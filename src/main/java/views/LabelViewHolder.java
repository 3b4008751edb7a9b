package views;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import binding.ItemBinding;

/**
 * Holds a root layout and its label. getView always returns the ConstraintLayout root.
 */
public final class LabelViewHolder implements ItemBinding {
    public final TextView label;
    public final ConstraintLayout root;

    public LabelViewHolder(ConstraintLayout constraintLayout, TextView textView, int i) {
        this.root = constraintLayout;
        this.label = textView;
    }

    @Override
    public final View getView() {
        return this.root;
    }
}
