/*
 * Turns each entry of a content object's "references" object into a view model through the
 * component registry, keyed by reference name. A fresh map is built on every call and no state is
 * shared, so parse can be called from any number of places.
 */
package parsing;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;

import uk.co.quarator.maf.ComponentViewModelFactoryRegistry;
import uk.co.quarator.maf.components.Brand;
import uk.co.quarator.maf.components.ContainerMetadata;
import uk.co.quarator.maf.log.BBCLog;
import uk.co.quarator.maf.view.viewmodel.ComponentViewModel;
import uk.co.quarator.maf.view.viewmodelfactories.ComponentViewModelFactory;

/**
 * Builds the view models of the "references" object of a content JSON object, keyed by reference
 * name. References whose view the registry cannot adapt, or that fail, are left out.
 */
public final class ComponentMapParser {

    private ComponentMapParser() {
    }

    public static HashMap<String, ComponentViewModel> parse(Brand brand, ContainerMetadata containerMetadata, JSONObject json, ComponentViewModelFactoryRegistry registry) {
        HashMap<String, ComponentViewModel> components = new HashMap<>();
        // optJSONObject gives null when "references" is absent or is not an object, so such JSON
        // yields an empty map rather than an exception.
        JSONObject references = json.optJSONObject("references");
        if (references == null) {
            return components;
        }
        Iterator<String> keys = references.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            // The try covers one key at a time, so a reference lacking "view" or "data", or one
            // its factory rejects, is logged and skipped while the loop goes on to the next key.
            try {
                JSONObject reference = references.getJSONObject(key);
                String view = reference.getString("view");
                if (registry.canAdapt(view)) {
                    ComponentViewModel viewModel = registry.createViewModel(view, brand, containerMetadata, null, reference.getJSONObject("data"));
                    // A factory may also return null; that reference is left out of the map.
                    if (viewModel != null) {
                        components.put(key, viewModel);
                    }
                }
            } catch (JSONException | ComponentViewModelFactory.ComponentViewModelFactoryException e) {
                BBCLog.e(ComponentMapParser.class.getSimpleName(), e.getMessage(), e);
            }
        }
        return components;
    }
}
