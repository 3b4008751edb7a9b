/*
 * Builds an image view model from flat JSON image fields and never throws. If any required field
 * is missing, it returns a view model with an empty image array instead of a one-image array.
 */
package uk.co.quarator.maf.view.viewmodelfactories;

import org.json.JSONException;
import org.json.JSONObject;

import uk.co.quarator.maf.components.Brand;
import uk.co.quarator.maf.components.ContainerMetadata;
import uk.co.quarator.maf.eventbus.MAFEventBus;
import uk.co.quarator.maf.view.viewmodel.ImageComponentViewModel;

public class ImageComponentViewModelFactory implements ComponentViewModelFactory<ImageComponentViewModel> {

    @Override
    public ImageComponentViewModel createViewModel(String type, Brand brand, ContainerMetadata containerMetadata,
                                                   MAFEventBus.Event onClickEvent, JSONObject json) {
        // Sized for a single image; the catch replaces it with a zero-length array so callers see
        // no image rather than an error.
        ImageComponentViewModel.Image[] images = new ImageComponentViewModel.Image[1];
        try {
            images[0] = new ImageComponentViewModel.Image(
                    json.getString("src").replace("{width}", "624"),
                    json.getInt("width"),
                    json.getInt("height"),
                    json.optString("alt", ""),
                    json.optString("caption"),
                    json.optString("copyrightHolder")
            );
        } catch (JSONException exception) {
            images = new ImageComponentViewModel.Image[0];
        }
        return new ImageComponentViewModel(type, containerMetadata, onClickEvent, images);
    }
}
