/*
 * Builds a quote view model from the required JSON fields "text" and "source", an optional
 * "profession", and the brand colour.
 */
package uk.co.quarator.maf.view.viewmodelfactories;

import org.json.JSONException;
import org.json.JSONObject;

import uk.co.quarator.maf.components.Brand;
import uk.co.quarator.maf.components.ContainerMetadata;
import uk.co.quarator.maf.eventbus.MAFEventBus;
import uk.co.quarator.maf.view.viewmodel.QuoteComponentViewModel;

public class QuoteComponentViewModelFactory implements ComponentViewModelFactory {

    @Override
    public QuoteComponentViewModel createViewModel(String type, Brand brand, ContainerMetadata containerMetadata, MAFEventBus.Event onClickEvent, JSONObject json)
            throws ComponentViewModelFactoryException {

        try {
            // isNull is true both for an absent key and for a JSON null, so either case gives a
            // null profession instead of getString throwing or returning text.
            String profession = json.isNull("profession") ? null : json.getString("profession");
            // A missing text or source throws JSONException, which is wrapped below. A null brand
            // throws NullPointerException.
            return new QuoteComponentViewModel(type, containerMetadata, onClickEvent, json.getString("text"), json.getString("source"),
                    profession, brand.brandColour);
        } catch (JSONException e) {
            throw new ComponentViewModelFactoryException(e);
        }
    }
}
