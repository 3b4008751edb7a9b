/*
 * Turns a JSON document of categories, each holding collections with a title and a boolean state,
 * into a flat ContainerPageViewModel and hands it to the callback. Each category adds a section
 * container followed by one item container per collection, so the page order mirrors the JSON
 * order. Any JSONException, from malformed text, a missing key or a wrong value type, sends
 * failure() instead, and the partly built page is dropped.
 */
package uk.co.quarator.maf;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import uk.co.quarator.maf.pages.checklist.component.CollectionItemComponentViewModel;
import uk.co.quarator.maf.pages.checklist.component.CollectionSectionComponentViewModel;
import uk.co.quarator.maf.pages.checklist.container.CollectionItemContainerViewModel;
import uk.co.quarator.maf.pages.checklist.container.CollectionSectionContainerViewModel;
import uk.co.quarator.maf.view.ContainerPageViewModel;
import uk.co.quarator.maf.view.PageViewModelAdapter;

public class CheckListPageViewModelAdapter implements PageViewModelAdapter {

    @Override
    public void adapt(byte[] inputByteArray, Callback callback) {
        final ContainerPageViewModel containerPageViewModel = new ContainerPageViewModel();

        try {
            // The bytes are decoded with the platform default charset, and the top level must be
            // an object holding a categories array.
            JSONArray categories = new JSONObject(new String(inputByteArray)).getJSONArray("categories");

            // Sections take the category index as position, while items restart at zero in each
            // category; with two categories of two and one items the order is section 0, item 0,
            // item 1, section 1, item 0.
            for (int globalPosition = 0; globalPosition < categories.length(); globalPosition++) {
                JSONObject category = categories.getJSONObject(globalPosition);
                String categoryName = category.getString("title");

                CollectionSectionComponentViewModel componentViewModel = new CollectionSectionComponentViewModel("collection_section_Card", null, null, categoryName);

                CollectionSectionContainerViewModel collectionSectionModel = new CollectionSectionContainerViewModel(globalPosition, componentViewModel);

                containerPageViewModel.addContainerModel(collectionSectionModel);

                JSONArray collections = category.getJSONArray("collections");

                for (int position = 0 ; position < collections.length(); position++) {
                    JSONObject collection = collections.getJSONObject(position);
                    String title = collection.getString("title");
                    boolean state = collection.getBoolean("state");

                    CollectionItemComponentViewModel collectionItemComponentViewModel = new CollectionItemComponentViewModel("collection_item_Card", null, null, title, state);

                    CollectionItemContainerViewModel collectionItemContainerViewModel = new CollectionItemContainerViewModel(position, collectionItemComponentViewModel);

                    containerPageViewModel.addContainerModel(collectionItemContainerViewModel);
                }
            }

            // Reached only when every category and collection has parsed.
            callback.success(containerPageViewModel);

        } catch (JSONException e) {
            callback.failure();
        }
    }
}
