/*
 * Builds a media view model from JSON without throwing. Title, holding image URL, warnings and the
 * per-item vpid and duration lists are all read with opt methods, so absent fields give empty
 * values.
 */
package uk.co.quarator.maf.view.viewmodelfactories;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import uk.co.quarator.maf.components.Brand;
import uk.co.quarator.maf.components.ContainerMetadata;
import uk.co.quarator.maf.eventbus.MAFEventBus;
import uk.co.quarator.maf.view.viewmodel.MediaComponentViewModel;

public class MediaComponentViewModelFactory implements ComponentViewModelFactory<MediaComponentViewModel> {

    @Override
    public MediaComponentViewModel createViewModel(String type, Brand brand, ContainerMetadata containerMetadata,
                                                   MAFEventBus.Event onClickEvent, JSONObject json) {
        String title = json.optString("title");
        // A missing holdingImage gives "". Each "$recipe" token becomes "624x351".
        String holdingImageUrl = json.optString("holdingImage", "").replace("$recipe", "624x351");
        // The null fallback keeps missing warnings distinct from an empty string.
        String warnings = json.optString("warnings", null);
        ArrayList<String> vpids = new ArrayList<>();
        ArrayList<String> durations = new ArrayList<>();
        JSONArray vpidArray = json.optJSONArray("items");

        // The null check in the loop condition covers a missing or non-array "items".
        for (int i = 0; vpidArray != null && i < vpidArray.length(); i++) {
            JSONObject object = vpidArray.optJSONObject(i);
            vpids.add(object.optString("vpid"));
            // Durations are added only for items that have one, so the two lists can differ in
            // length and their indices need not line up. For example, items a (no duration) and b
            // (duration 10) give vpids [a, b] but durations [10].
            if (object.has("duration")) {
                durations.add(object.optString("duration"));
            }
        }

        return new MediaComponentViewModel(type, brand, containerMetadata, onClickEvent, holdingImageUrl, vpids, title, warnings, durations);
    }
}
