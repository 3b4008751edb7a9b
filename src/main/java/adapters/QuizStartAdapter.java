/*
 * Builds the quiz start page model from an entry whose "data" object holds its components. The map
 * is filled from that object, and then its headline and first paragraph component are set on a
 * QuizStartModel. The quiz id and question count that the caller sets on the public fields before
 * adapt are set on it too.
 */
package adapters;

import containers.QuizStartModel;

import java.util.HashMap;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

import uk.co.quarator.maf.components.Brand;
import uk.co.quarator.maf.components.ContainerMetadata;
import uk.co.quarator.maf.view.ComponentViewModelMap;
import uk.co.quarator.maf.view.ContainerModelAdapter;
import uk.co.quarator.maf.view.ContainerViewModel;
import uk.co.quarator.maf.view.viewmodel.ComponentViewModel;
import uk.co.quarator.maf.view.viewmodel.StringComponentViewModel;

public final class QuizStartAdapter implements ContainerModelAdapter {

    public HashMap<String, String> customStatLabels;
    public String quizId;
    /**
     * Copied onto the model as given and not checked against the content.
     */
    public int questionCount;

    @Override
    public final ContainerViewModel adapt(ComponentViewModelMap componentViewModelMap, JSONObject containerJSON, String containerType, Brand brand, int containerIndex) {
        final JSONObject containerJson = containerJSON.optJSONObject("data");
        try {
            // Parse failures are only printed, so the headline or content may be null.
            componentViewModelMap.populateViewModelComponentMap(containerJson, brand, containerIndex, containerType);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        final StringComponentViewModel headlineViewModel = componentViewModelMap.getHeadlineComponent();
        final ComponentViewModel contentViewModel = componentViewModelMap.getComponent("paragraph", 0);

        ContainerMetadata metadata = componentViewModelMap.getContainerMetadata();

        // A "curie" gives an id that stays the same across calls; without one, a random UUID gives
        // a new id each time.
        final String mUniqueId = containerJSON.optString("curie", UUID.randomUUID().toString());

        final long uniqueContainerId = mUniqueId.hashCode();

        ContainerMetadata mMetadata;
        // Null labels are replaced by an empty map, so the metadata is never given a null label
        // map.
        if (customStatLabels == null) {
            mMetadata = new ContainerMetadata(metadata.containerIndex, metadata.containerType, metadata.containerId, metadata.containerTitle, metadata.pageType, metadata.pageId, new HashMap<String, String>());
        }else
            mMetadata = new ContainerMetadata(metadata.containerIndex, metadata.containerType, metadata.containerId, metadata.containerTitle, metadata.pageType, metadata.pageId, customStatLabels);

        final QuizStartModel chapterPages = new QuizStartModel(containerType, brand,containerIndex,uniqueContainerId,mMetadata);
        chapterPages.quizId = quizId;
        chapterPages.questionCount = questionCount;
        chapterPages.headlineViewModel = headlineViewModel;
        chapterPages.contentViewModel = contentViewModel;

        return chapterPages;
    }
}
