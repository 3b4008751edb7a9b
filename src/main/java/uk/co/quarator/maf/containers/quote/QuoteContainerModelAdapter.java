/*
 * Turns a quote container's JSON into a QuoteContainerViewModel. The shared mapper first parses
 * the components from the JSON. The adapter then takes the quote, headline and keyline models, and
 * reads the unique container id and metadata from the same mapper.
 */
package uk.co.quarator.maf.containers.quote;

import org.json.JSONException;
import org.json.JSONObject;

import uk.co.quarator.maf.components.Brand;
import uk.co.quarator.maf.view.ComponentViewModelMap;
import uk.co.quarator.maf.view.ContainerModelAdapter;
import uk.co.quarator.maf.view.ContainerViewModel;
import uk.co.quarator.maf.view.viewmodel.KeylineComponentViewModel;
import uk.co.quarator.maf.view.viewmodel.QuoteComponentViewModel;
import uk.co.quarator.maf.view.viewmodel.StringComponentViewModel;

public class QuoteContainerModelAdapter implements ContainerModelAdapter {

    @Override
    public ContainerViewModel adapt(final ComponentViewModelMap mapper, final JSONObject jsonModel, final String id, final Brand brand, final int containerIndex) throws JSONException {
        // Must run first, because the getters below read what this call has just filled in on the
        // mapper.
        mapper.populateViewModelComponentMap(jsonModel, brand, containerIndex, id);
        QuoteComponentViewModel quoteComponentViewModel = mapper.getQuoteComponent();
        StringComponentViewModel headlineComponentViewModel = mapper.getHeadlineComponent();
        KeylineComponentViewModel keylineComponentViewModel = mapper.getKeylineComponent();
        // The unique id and metadata come from the mapper after population, so they match this
        // JSON model.
        return new QuoteContainerViewModel(containerIndex, id, brand, quoteComponentViewModel, headlineComponentViewModel, keylineComponentViewModel, mapper.getUniqueContainerId(), mapper.getContainerMetadata());
    }
}
