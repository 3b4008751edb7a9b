/*
 * Builds a GIF view model from JSON. It takes the URL of the first entry in "variants" and the
 * width, height and alt text of "image". A missing field, an empty variants array (index 0 then
 * throws JSONException) or a malformed URL all become ComponentViewModelFactoryException.
 */
package uk.co.quarator.maf.view.viewmodelfactories;

import java.net.MalformedURLException;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

import uk.co.quarator.maf.components.Brand;
import uk.co.quarator.maf.components.ContainerMetadata;
import uk.co.quarator.maf.eventbus.MAFEventBus;
import uk.co.quarator.maf.view.viewmodel.GifComponentViewModel;

public class GifComponentViewModelFactory implements ComponentViewModelFactory<GifComponentViewModel> {

    @Override
    public GifComponentViewModel createViewModel(String type, Brand brand, ContainerMetadata containerMetadata, MAFEventBus.Event onClickEvent, JSONObject json)
        throws ComponentViewModelFactoryException {

        try {
            // Only the first variant is used, and any later entries are ignored.
            JSONObject variantJsonObject = json.getJSONArray("variants").getJSONObject(0);
            JSONObject imageJsonObject = json.getJSONObject("image");

            // The division is done in double, so 480 by 270 gives about 1.778. A zero height
            // yields Infinity or NaN, not an exception.
            double aspectRatio = imageJsonObject.getDouble("width") /
                imageJsonObject.getDouble("height");

            // new URL throws MalformedURLException for a string without a known protocol, and that
            // exception is caught below.
            return new GifComponentViewModel(type, containerMetadata, onClickEvent, new URL(variantJsonObject.getString("url")),
                aspectRatio, imageJsonObject.getString("alt"));
        }
        catch (JSONException | MalformedURLException exception) {
            throw new ComponentViewModelFactoryException(exception);
        }
    }
}
