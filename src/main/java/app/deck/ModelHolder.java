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
        ContentContainerListFragment page = ContentContainerListFragment.Companion.newInstance(topic);
        // A configured page is pushed as given, so it carries its own id and type for the page stats.
        page.setPageId("contentcontainerlist");
        page.setPageType("ContentContainerList");
        ShowConfiguredPageEvent.Companion.event(page).announce();
    }
}
