/*
 * Builds a branded attribution view model from a JSON object's "name" and "color" fields. The
 * colour string is turned into a packed int with Android's Color.parseColor. Both a missing field
 * and an unparseable colour come out as ComponentViewModelFactoryException.
 */
package uk.co.quarator.maf.view.viewmodelfactories;

import android.graphics.Color;

import org.json.JSONException;
import org.json.JSONObject;

import uk.co.quarator.maf.components.Brand;
import uk.co.quarator.maf.components.ContainerMetadata;
import uk.co.quarator.maf.eventbus.MAFEventBus;
import uk.co.quarator.maf.view.viewmodel.BrandedAttributionComponentViewModel;

public class BrandedAttributionComponentViewModelFactory implements ComponentViewModelFactory<BrandedAttributionComponentViewModel> {

    @Override
    public BrandedAttributionComponentViewModel createViewModel(String type, Brand brand, ContainerMetadata containerMetadata, MAFEventBus.Event onClickEvent, JSONObject json) throws ComponentViewModelFactoryException {
        try {
            String name = json.getString("name");
            String color = json.getString("color");
            // parseColor throws IllegalArgumentException for input it can't read, such as "#12",
            // and the second catch wraps it.
            int attributionColor = Color.parseColor(color);

            // The brand argument is not used.
            return new BrandedAttributionComponentViewModel(type, containerMetadata, onClickEvent, name, attributionColor);

        } catch (JSONException e) {
            throw new ComponentViewModelFactoryException(e);
        } catch (IllegalArgumentException e) {
            throw new ComponentViewModelFactoryException(e);
        }
    }
}
