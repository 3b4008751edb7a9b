/*
 * Builds an MP4 view model from JSON. It picks the widest entry in "variants" as the video source
 * and takes the poster URL and aspect ratio from "image". An empty variants array is rejected
 * before the loop, and missing fields become ComponentViewModelFactoryException. Fixed values "",
 * null and 0L fill the remaining constructor slots, and the click event is not passed on.
 */
package uk.co.quarator.maf.view.viewmodelfactories;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import uk.co.quarator.maf.components.Brand;
import uk.co.quarator.maf.components.ContainerMetadata;
import uk.co.quarator.maf.eventbus.MAFEventBus;
import uk.co.quarator.maf.view.viewmodel.MP4ComponentViewModel;

public class MP4ComponentViewModelFactory implements ComponentViewModelFactory<MP4ComponentViewModel> {

    @Override
    public MP4ComponentViewModel createViewModel(String type, Brand brand, ContainerMetadata containerMetadata,
                                                 MAFEventBus.Event onClickEvent, JSONObject json) throws ComponentViewModelFactoryException {
        try {
            JSONArray variants = json.getJSONArray("variants");

            // Without this check the loop would leave the url as "" and the size as 0 by 0. The
            // thrown exception is not a JSONException, so it passes the catch unchanged.
            if (variants.length() == 0) {
                throw new ComponentViewModelFactoryException(new IllegalStateException(
                        "No MP4 variants available for MP4 component view model data"));
            }

            String videoUrl = "";
            int videoWidth = 0;
            int videoHeight = 0;

            //Pick the largest video
            for (int i = 0; i < variants.length(); i++) {
                JSONObject mp4variant = variants.getJSONObject(i);
                int width = mp4variant.getInt("width");
                if (width > videoWidth) {
                    videoHeight = mp4variant.getInt("height");
                    videoUrl = mp4variant.getString("url");
                    videoWidth = width;
                }
            }

            JSONObject image = json.getJSONObject("image");
            // The cast to float comes before dividing, which avoids integer division: 1280 by 720
            // gives about 1.778, not 1.
            float aspectRatio = (float) image.getInt("width") / image.getInt("height");
            String imageUrl = image.getString("src");

            return new MP4ComponentViewModel(type, containerMetadata, "", videoUrl, videoWidth,
                    videoHeight, imageUrl, null, 0L, aspectRatio);

        } catch (JSONException exception) {
            throw new ComponentViewModelFactoryException(exception);
        }
    }
}
