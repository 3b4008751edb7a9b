/*
 * Turns one promo card's JSON into a PromoContainerViewModel. adapt walks the "content" array,
 * reads each element's "view" tag, and builds one component view model per recognised tag (image,
 * headline, description, brand). It hands these, with a ContainerMetadata, to the container view
 * model, which PromoContainerView later binds. Per-call results live in instance fields, so those
 * are cleared at the start of every call, and the headline text doubles as the metadata title.
 */
package uk.co.quarator.maf.containers.promocontainer;

import android.view.View;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import uk.co.quarator.maf.R;
import uk.co.quarator.maf.components.Brand;
import uk.co.quarator.maf.components.ContainerMetadata;
import uk.co.quarator.maf.containers.promocontainer.component.imagecomponent.AndroidPromoImageComponentView;
import uk.co.quarator.maf.containers.promocontainer.component.synopsis.PromoSynopsisComponentViewModel;
import uk.co.quarator.maf.view.ComponentViewModelMap;
import uk.co.quarator.maf.view.ContainerModelAdapter;
import uk.co.quarator.maf.view.ContainerViewModel;
import uk.co.quarator.maf.view.viewmodel.BrandedAttributionComponentViewModel;
import uk.co.quarator.maf.view.viewmodel.ComponentViewModel;
import uk.co.quarator.maf.view.viewmodel.PromoImageComponentViewModel;
import uk.co.quarator.maf.view.viewmodel.StringComponentViewModel;

public class PromoContainerModelAdapter implements ContainerModelAdapter {

    /**
     * View tag of headline elements, also used as the headline model's view type.
     */
    private static final String PROMO_HEADLINE = "headline";

    private BrandedAttributionComponentViewModel attributionModel;

    private ComponentViewModel imageModel;

    private StringComponentViewModel headlineModel;

    private PromoSynopsisComponentViewModel synopsisModel;

    private String title;

    /**
     * Maps an image's "type" value to the drawable shown on the media overlay; a type not listed
     * here adds no overlay icon.
     */
    private Map<String, Integer> articleResTypeMap = new HashMap<String, Integer>() {
        {
            put("video", R.drawable.ic_av_videoav_video);
            put("audio", R.drawable.ic_av_audioav_audio);
            put("iplayer-video", R.drawable.ic_av_iplayerav_iplayer);
            put("iplayer-radio", R.drawable.ic_av_iplayerradioav_iplayerradio);
        }
    };

    /**
     * Elements with an unrecognised view tag are skipped, and a tag that appears twice replaces
     * the earlier model with the later one. A missing key, or a non-string value where a String
     * cast is made, ends the call with an exception. Any component not found stays null in the
     * result.
     */
    @Override
    public ContainerViewModel adapt(ComponentViewModelMap componentMap, JSONObject data, String type, Brand brand, int index) throws JSONException {

        JSONArray promoArray = data.getJSONArray("content");
        // resType stays 0 unless an image type is found in articleResTypeMap, and it is not reset
        // between elements.
        int resType = 0;
        int isCtaVisible = 0;
        // Clears models from an earlier call on this adapter so they cannot leak into this
        // container.
        attributionModel = null;
        imageModel = null;
        headlineModel = null;
        synopsisModel = null;
        title = null;

        for (int i = 0; i < promoArray.length(); i++) {
            JSONObject viewData = (JSONObject) promoArray.get(i);

            if (((String) viewData.get("view")).equals("promo_image_component")) {

                viewData = viewData.getJSONObject("image");
                final String imageSrc = (String) viewData.get("src");
                final String avType = (String) viewData.get("type");
                String duration = (String) viewData.getJSONObject("cta").get("duration");

                if (articleResTypeMap.containsKey(avType)) {
                    resType = articleResTypeMap.get(avType);
                }

                // A non-zero resType shows the overlay. Type "audio" gives the audio drawable and
                // VISIBLE, while an unmapped type with resType still 0 gives GONE.
                isCtaVisible = (resType == 0) ? View.GONE : View.VISIBLE;

                // The source size is fixed at 320x200, so AndroidPromoImageComponentView sizes
                // this image at a 1.6 width-to-height ratio.
                imageModel = new PromoImageComponentViewModel(
                        AndroidPromoImageComponentView.VIEW_TYPE,
                        null,
                        null,
                        imageSrc,
                        320,
                        200,
                        isCtaVisible,
                        duration,
                        resType,
                        "",
                        avType);
            }
            else if (viewData.get("view").equals(PROMO_HEADLINE)) {

                viewData = viewData.getJSONObject("data");
                title = (String) viewData.get("text");
                headlineModel = new StringComponentViewModel(PROMO_HEADLINE, title, null, null);
            }
            else if (viewData.get("view").equals("promo_description")) {

                viewData = viewData.getJSONObject("data");
                final String synopsisText = (String) viewData.get("text");
                synopsisModel = new PromoSynopsisComponentViewModel(
                        "promo_description",
                        null, null,
                        synopsisText,
                        0);
            }
            else if (viewData.get("view").equals("brand")) {

                viewData = viewData.getJSONObject("data");
                final String attributionText = (String) viewData.get("text");
                attributionModel = new BrandedAttributionComponentViewModel(
                        "brand",
                        null, null,
                        attributionText,
                        -1);
            }
        }
        // Components not found in the array are passed as null. The metadata title is the headline
        // text, or null when there is no headline.
        return new PromoContainerViewModel(
                PromoContainerView.CARD_TYPE,
                0, 3076010,
                imageModel,
                headlineModel,
                synopsisModel,
                attributionModel,
                new ContainerMetadata(
                        index,
                        type,
                        "data",
                        title,
                        "",
                        ""));
    }

}
