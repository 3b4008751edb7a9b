/*
 * Builds a keyline view model from the JSON "color_code" string and the integer "height".
 */
package uk.co.quarator.maf.view.viewmodelfactories;

import android.graphics.Color;

import org.json.JSONException;
import org.json.JSONObject;

import uk.co.quarator.maf.components.Brand;
import uk.co.quarator.maf.components.ContainerMetadata;
import uk.co.quarator.maf.eventbus.MAFEventBus;
import uk.co.quarator.maf.view.viewmodel.KeylineComponentViewModel;

public class KeylineComponentViewModelFactory implements ComponentViewModelFactory<KeylineComponentViewModel> {

    @Override
    public KeylineComponentViewModel createViewModel(String type, Brand brand, ContainerMetadata containerMetadata, MAFEventBus.Event onClickEvent, JSONObject json)
            throws ComponentViewModelFactoryException {

        try {
            String color = json.getString("color_code");
            // An unparseable colour throws IllegalArgumentException. It is not caught here, so it
            // reaches the caller unwrapped.
            int colourCode = Color.parseColor(color);
            int height = json.getInt("height");

            // The click event and the brand are not passed on.
            return new KeylineComponentViewModel(type, containerMetadata, height, colourCode);

        } catch (JSONException exception) {
            throw new ComponentViewModelFactoryException(exception);
        }

    }

}
