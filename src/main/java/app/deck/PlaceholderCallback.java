package app.deck;

import android.os.Bundle;
import android.view.View;

import app.exam.ContentContainer;
import app.lists.MultiViewAdapter;
import uk.co.quarator.maf.events.ShowConfiguredPageEvent;

/**
 * Click role of the content list (MultiViewAdapter kind 1): the tapped box's tag is its content
 * container, which opens as the grid of its decks and study guide (ContentContainerFragment) on the
 * same page stack.
 */
public final class PlaceholderCallback {

    public void onBoxClicked(View view, MultiViewAdapter adapter) {
        ContentContainer box = (ContentContainer) view.getTag();
        Bundle arguments = new Bundle();
        arguments.putParcelable("contentContainer", box);
        ContentContainerFragment grid = new ContentContainerFragment();
        grid.setArguments(arguments);
        // A configured page is pushed as given, so it carries its own id and type for the page stats.
        grid.setPageId("contentcontainer");
        grid.setPageType("ContentContainer");
        ShowConfiguredPageEvent.Companion.event(grid).announce();
    }
}
