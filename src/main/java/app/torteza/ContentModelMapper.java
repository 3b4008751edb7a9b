package app.torteza;

import java.util.Collections;
import java.util.List;

import com.hannesdorfmann.adapterdelegates4.AdapterDelegate;

import io.reactivex.subjects.PublishSubject;

import uk.co.quarator.rubik.usecases.model.ContentItem;

import app.intent.Status;

import diff.DiffItem;

/**
 * A cell plugin of rubik's ContentView: maps a content item to its cell (toAnalyticsModel) and the
 * cell's spacing status (toMetadataModel), and gives the adapter delegate that shows the cells
 * (toPlaybackModel), whose clicks go to the view's event subject.
 */
public interface ContentModelMapper {

    DiffItem toAnalyticsModel(ContentItem item);

    AdapterDelegate<List<DiffItem>> toPlaybackModel(PublishSubject<Object> subject);

    Status toMetadataModel(ContentItem item);

    default List<AdapterDelegate<List<DiffItem>>> toItems(PublishSubject<Object> subject) {
        return Collections.singletonList(toPlaybackModel(subject));
    }
}
