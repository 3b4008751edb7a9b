package views;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

/**
 * Views of the topic list page (fragment_topic_list): the exam row with its edit button and the
 * current exam's label, the list of topics, the loading spinner and the toolbar.
 */
public final class TopicListBinding implements ViewBinding {
    private final CoordinatorLayout rootView;
    public final Button editButton;
    public final LinearLayout editExamLayout;
    public final RecyclerView list;
    public final TextView secondLineExamText;
    public final ProgressBar spinner;
    public final Toolbar toolbar;

    public TopicListBinding(CoordinatorLayout rootView, Button editButton, LinearLayout editExamLayout, RecyclerView list,
                            TextView secondLineExamText, ProgressBar spinner, Toolbar toolbar) {
        this.rootView = rootView;
        this.editButton = editButton;
        this.editExamLayout = editExamLayout;
        this.list = list;
        this.secondLineExamText = secondLineExamText;
        this.spinner = spinner;
        this.toolbar = toolbar;
    }

    @Override
    public View getRoot() {
        return rootView;
    }
}
