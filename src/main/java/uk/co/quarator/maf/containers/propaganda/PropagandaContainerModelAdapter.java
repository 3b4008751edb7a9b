/*
 * Turns a propaganda container's JSON into a PropagandaContainerViewModel. The shared mapper first
 * parses all components from the JSON. The adapter then pulls out the image, branded attribution
 * and fact-text models, and reads the unique container id and metadata from the same mapper.
 */
package uk.co.quarator.maf.containers.propaganda;

import org.json.JSONException;
import org.json.JSONObject;

import uk.co.quarator.maf.components.Brand;
import uk.co.quarator.maf.view.ComponentViewModelMap;
import uk.co.quarator.maf.view.ContainerModelAdapter;
import uk.co.quarator.maf.view.ContainerViewModel;
import uk.co.quarator.maf.view.viewmodel.BrandedAttributionComponentViewModel;
import uk.co.quarator.maf.view.viewmodel.HtmlComponentViewModel;
import uk.co.quarator.maf.view.viewmodel.ImageComponentViewModel;

public class PropagandaContainerModelAdapter implements ContainerModelAdapter {

    @Override
    public ContainerViewModel adapt(final ComponentViewModelMap mapper, final JSONObject jsonModel, final String id, final Brand brand, final int containerIndex) throws JSONException {
        // This must run before the getters below, which return what it has just parsed into the
        // mapper. Otherwise they would return results from an earlier container or nothing.
        mapper.populateViewModelComponentMap(jsonModel, brand, containerIndex, id);

        ImageComponentViewModel imageComponent = mapper.getImageComponent();
        BrandedAttributionComponentViewModel brandedAttributionComponent = mapper.getBrandedAttributionComponent();
        HtmlComponentViewModel factTextComponent = mapper.getFactTextComponent();

        // The unique id and metadata are read after population so that they belong to this JSON
        // model.
        return new PropagandaContainerViewModel(containerIndex, id, brand, imageComponent, brandedAttributionComponent, factTextComponent ,mapper.getUniqueContainerId(), mapper.getContainerMetadata());
    }
}
