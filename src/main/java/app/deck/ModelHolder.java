package app.deck;

import android.view.View;

import app.exam.TopicViewModel;
import app.lists.MultiViewAdapter;
import uk.co.quarator.maf.events.ShowConfiguredPageEvent;

/**
 * Click role of the topic list (MultiViewAdapter kind 2): the tapped row's tag is its topic, which
 * opens as a list of its content containers on the topic list's page stack.
 */
public final class ModelHolder {
    public final TopicListFragment fragment;

    public ModelHolder(final TopicListFragment fragment) {
        this.fragment = fragment;
    }

    public void openModel(View view, MultiViewAdapter adapter) {
        TopicViewModel topic = (TopicViewModel) view.getTag();
        ShowConfiguredPageEvent.Companion.event(ContentContainerListFragment.Companion.newInstance(topic)).announce();
    }
}
