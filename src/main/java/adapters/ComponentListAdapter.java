/*
 * Builds a summary container model from a container JSON whose "content" array lists components by
 * "view" name. Each entry is looked up in the already filled component map, and the found
 * components, kept in content order, are stored on a SummaryModel together with an HTML "text"
 * component.
 */
package adapters;

import containers.SummaryModel;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import uk.co.quarator.maf.components.Brand;
import uk.co.quarator.maf.view.ComponentViewModelMap;
import uk.co.quarator.maf.view.ContainerModelAdapter;
import uk.co.quarator.maf.view.ContainerViewModel;
import uk.co.quarator.maf.view.viewmodel.ComponentViewModel;
import uk.co.quarator.maf.view.viewmodel.HtmlComponentViewModel;

public final class ComponentListAdapter implements ContainerModelAdapter {
    /**
     * Text for the "text" HTML component; it is read during adapt, so set it before calling adapt.
     */
    public String text;
    @Override
    public final ContainerViewModel adapt(ComponentViewModelMap componentViewModelMap, JSONObject containerJSON, String containerType, Brand brand, int containerIndex) throws JSONException {
        // The map must be filled first, because every getComponent call below reads from it.
        componentViewModelMap.populateViewModelComponentMap(containerJSON,brand,containerIndex,containerType);
        ArrayList<ComponentViewModel> componentViewModelArray = new ArrayList<>();
        JSONArray jsonArray = containerJSON.getJSONArray("content");
        // Counts the components found so far for each view name, and that count is the next index
        // asked of the map; for views a, b, a the lookups are (a,0), (b,0), (a,1).
        HashMap<String, Integer> components = new HashMap();
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject jsonObject = jsonArray.getJSONObject(i);

            int index = 0;
            String key = jsonObject.optString("view");
            if(components.containsKey(key))
                index = components.get(key);
            ComponentViewModel componentViewModel =
                    componentViewModelMap.getComponent(jsonObject.optString("view"),index);
            if (componentViewModel != null) {
                componentViewModelArray.add(componentViewModel);
                // The count only grows when a component was found, so a missing one does not make
                // later entries of the same view skip an index.
                components.put(key,++index);
            }
        }
        HtmlComponentViewModel htmlComponentViewModel = new HtmlComponentViewModel("text",
                text,
                brand,
                componentViewModelMap.getContainerMetadata(),
                null);
        SummaryModel commonAvReporting = new SummaryModel(
                containerType,
                brand,
                containerIndex,
                componentViewModelMap.getUniqueContainerId(),
                componentViewModelMap.getContainerMetadata());
        commonAvReporting.components = componentViewModelArray;
        commonAvReporting.attribution = htmlComponentViewModel;
        return commonAvReporting;
    }

}
