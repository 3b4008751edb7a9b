package app.deck;

import android.os.Bundle;
import android.view.View;

import java.util.HashMap;

import app.exam.ContentContainer;
import app.lists.MultiViewAdapter;
import app.navigation.TopicRefreshUrlRecipe;
import uk.co.quarator.maf.events.ShowModalPageEvent;
import uk.co.quarator.maf.navigation.NavigationRecord;

/**
 * Click role of the content list (MultiViewAdapter kind 1): the tapped box's tag is its content
 * container, whose study guide opens as a modal page identified by HYBRID_STUDY_GUIDE_ID.
 */
public final class PlaceholderCallback {

    public void onBoxClicked(View view, MultiViewAdapter adapter) {
        ContentContainer box = (ContentContainer) view.getTag();
        if (box.getStudyGuide() != null) {
            Bundle bundle = new Bundle();
            bundle.putString("HYBRID_STUDY_GUIDE_ID", box.getStudyGuide().getId());
            TopicRefreshUrlRecipe studyGuidePage = new TopicRefreshUrlRecipe(21, 0);
            ShowModalPageEvent.event(new NavigationRecord(studyGuidePage.pageId(), null, studyGuidePage.pageType(),
                    null, new HashMap<>(), true, bundle)).announce();
        }
    }
}
