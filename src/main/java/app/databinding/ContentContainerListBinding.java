package app.databinding;

import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

/**
 * Views of the content-container list and grid pages (fragment_contentcontainerlist_list,
 * fragment_contentcontainer_list): the list under a toolbar. These are types 0 and 1 of
 * views.ToolbarViewHolder, which stays out of the build while its type 2 needs rubik's ContentView.
 */
public final class ContentContainerListBinding implements ViewBinding {
    private final CoordinatorLayout rootLayout;
    public final ConstraintLayout contentLayout;
    public final RecyclerView listView;
    public final Toolbar toolbar;

    public ContentContainerListBinding(CoordinatorLayout coordinatorLayout, ConstraintLayout constraintLayout,
                                       RecyclerView recyclerView, Toolbar toolbar, int type) {
        this.rootLayout = coordinatorLayout;
        this.contentLayout = constraintLayout;
        this.listView = recyclerView;
        this.toolbar = toolbar;
    }

    @Override
    public View getRoot() {
        return rootLayout;
    }
}
