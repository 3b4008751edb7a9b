/*
 * Builds a NamedViewModel whose title is the text string read straight from the given object, not
 * from a nested data node.
 */
package app.components;

import org.json.JSONException;
import org.json.JSONObject;

import uk.co.quarator.maf.components.Brand;
import uk.co.quarator.maf.components.ContainerMetadata;
import uk.co.quarator.maf.eventbus.MAFEventBus;
import uk.co.quarator.maf.view.viewmodel.ComponentViewModel;
import uk.co.quarator.maf.view.viewmodelfactories.ComponentViewModelFactory;

import app.viewmodel2.NamedViewModel;

/**
 *  convert hierarchical {@link JSONObject} into {@link NamedViewModel}
 */
final public class TextViewModelFactory implements ComponentViewModelFactory {

    @Override
    public ComponentViewModel createViewModel(String id, Brand brand, ContainerMetadata containerMetadata, MAFEventBus.Event event, JSONObject jsonObject) throws ComponentViewModelFactoryException {
        try {
            // For {"text":"Hi"} the title is Hi. A missing text key throws JSONException, which is
            // rethrown as ComponentViewModelFactoryException so callers see one failure type.
            String title = jsonObject.getString("text");
            return new NamedViewModel(id, title, brand, containerMetadata);
        } catch (JSONException e) {
            throw new ComponentViewModelFactoryException(e);
        }
    }

}
