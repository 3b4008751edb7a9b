/*
 * Builds a string view model from the JSON "text" field and rejects text that is absent or null.
 */
package uk.co.quarator.maf.view.viewmodelfactories;

import org.json.JSONException;
import org.json.JSONObject;

import uk.co.quarator.maf.components.Brand;
import uk.co.quarator.maf.components.ContainerMetadata;
import uk.co.quarator.maf.eventbus.MAFEventBus;
import uk.co.quarator.maf.view.viewmodel.StringComponentViewModel;

public class StringComponentViewModelFactory implements ComponentViewModelFactory<StringComponentViewModel> {

    @Override
    public StringComponentViewModel createViewModel(String type, Brand brand, ContainerMetadata containerMetadata,
                                                    MAFEventBus.Event onClickEvent, JSONObject json) throws ComponentViewModelFactoryException {
        try {
            // isNull covers both a missing key and an explicit JSON null; getString on a JSON null
            // would return the word "null". This throw is not a JSONException, so it leaves
            // unchanged, with a NullPointerException as its cause.
            if(json.isNull("text"))
                throw new ComponentViewModelFactoryException(new NullPointerException("text cannot be null for StringComponentViewModel"));
            return new StringComponentViewModel(type, json.getString("text"), containerMetadata, onClickEvent);

        } catch (JSONException exception) {
            throw new ComponentViewModelFactoryException(exception);
        }
    }
}
