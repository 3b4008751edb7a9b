package views;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;

import androidx.viewbinding.ViewBinding;
import uk.co.quarator.rubik.baseui.ContentView;

/**
 * getRoot does not always return rootLayout: types 2 and above return contentLayout.
 */
public final class ToolbarViewHolder implements ViewBinding {
    public final int type;
    public final ConstraintLayout contentLayout;
    public final View listView;
    public final ViewGroup rootLayout;
    public final Toolbar toolbar;

    /**
     * Always type 2. rootLayout holds the ContentView and listView holds the ProgressBar, so
     * getRoot returns the ConstraintLayout, not the ContentView.
     */
    public ToolbarViewHolder(ConstraintLayout constraintLayout, ContentView contentView, ProgressBar progressBar, Toolbar toolbar) {
        this.type = 2;
        this.contentLayout = constraintLayout;
        this.rootLayout = contentView;
        this.listView = progressBar;
        this.toolbar = toolbar;
    }

    /**
     * Types 0 and 1 return this CoordinatorLayout from getRoot. Any other type returns
     * contentLayout.
     */
    public ToolbarViewHolder(CoordinatorLayout coordinatorLayout, ConstraintLayout constraintLayout, RecyclerView recyclerView, Toolbar toolbar, int i) {
        this.type = i;
        this.rootLayout = coordinatorLayout;
        this.contentLayout = constraintLayout;
        this.listView = recyclerView;
        this.toolbar = toolbar;
    }

    @Override
    public final View getRoot() {
        ViewGroup viewGroup = this.rootLayout;
        switch (this.type) {
            case 0:
                return (CoordinatorLayout) viewGroup;
            case 1:
                return (CoordinatorLayout) viewGroup;
            default:
                return this.contentLayout;
        }
    }
}
