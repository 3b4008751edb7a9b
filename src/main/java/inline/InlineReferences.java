package inline;

import java.util.ArrayList;
import java.util.Map;

import app.imagespan.ImageInfo;
import uk.co.quarator.maf.view.viewmodel.ComponentViewModel;
import uk.co.quarator.maf.view.viewmodel.ImageComponentViewModel;

/**
 * Turns the references of a text component (view models keyed by the name used in its ${name}
 * placeholders) into the inline images an ImageInlineTextView draws.
 */
public final class InlineReferences {

    private InlineReferences() {
    }

    /**
     * One ImageInfo per image reference, from the reference's first image. Other references and a
     * null map give nothing.
     */
    public static ArrayList<ImageInfo> toInlineImages(Map references) {
        ArrayList<ImageInfo> images = new ArrayList<>();
        if (references == null) {
            return images;
        }
        for (Object entryObject : references.entrySet()) {
            Map.Entry entry = (Map.Entry) entryObject;
            Object value = entry.getValue();
            if (value instanceof ImageComponentViewModel && ((ImageComponentViewModel) value).getImageCount() > 0) {
                ImageComponentViewModel.Image image = ((ImageComponentViewModel) value).getImage(0);
                images.add(new ImageInfo((String) entry.getKey(), image.width, image.height, image.src, image.altText));
            }
        }
        return images;
    }
}
