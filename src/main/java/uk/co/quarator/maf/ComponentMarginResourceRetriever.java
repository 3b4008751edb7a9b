/*
 * Supplies top and bottom margins for component views, all read from Android dimension resources
 * once in the constructor. Top margins are keyed by a ComponentViewRelationship built from a lower
 * component class and the class above it, and bottom margins by a single component class.
 * retrieveMargin and retrieveBottomMargin look up exact keys and fall back to the default top or
 * bottom margin when nothing matches.
 */
package uk.co.quarator.maf;

import android.content.res.Resources;

import java.util.HashMap;
import java.util.Map;

import uk.co.quarator.maf.components.AndroidBrandedAttributionComponentView;
import uk.co.quarator.maf.components.AndroidContributorComponentView;
import uk.co.quarator.maf.components.AndroidGifComponentView;
import uk.co.quarator.maf.components.AndroidImageComponentView;
import uk.co.quarator.maf.components.BBCMediaComponentView;
import uk.co.quarator.maf.components.FactTextComponentView;
import uk.co.quarator.maf.components.HeadlineComponentView;
import uk.co.quarator.maf.components.KeylineComponentView;
import uk.co.quarator.maf.components.ParagraphComponentView;
import uk.co.quarator.maf.components.SocialAttributionComponentView;
import uk.co.quarator.maf.components.TimestampComponentView;
import uk.co.quarator.maf.containers.promocontainer.component.imagecomponent.AndroidPromoImageComponentView;
import uk.co.quarator.maf.containers.promocontainer.component.synopsis.PromoSynopsisComponentView;
import uk.co.quarator.maf.view.BottomMarginSettable;

public class ComponentMarginResourceRetriever implements MarginResourceRetriever {
    /**
     * Keys compare by value through ComponentViewRelationship.equals and hashCode, so a key built
     * at lookup time with the same two classes finds the stored entry.
     */
    private Map<ComponentViewRelationship, Float> componentViewRelationshipToResource = new HashMap<>();
    private Map<Class<? extends BottomMarginSettable>, Float> bottomMarginSettableToBottomMargin = new HashMap<>();
    /**
     * Both defaults are resolved once and stay fixed for the life of the instance.
     */
    private final float defaultBottomMargin;
    private final float defaultTopMargin;

    /**
     * Every resource lookup happens here, so the instance does no resource work later; each
     * dimension id used must exist in the given Resources.
     */
    public ComponentMarginResourceRetriever(Resources resources) {
        this.defaultBottomMargin = dimension(resources, R.dimen.bottommargin_default);
        this.defaultTopMargin = dimension(resources, R.dimen.topmargin_default);

        // Entries whose upper class is null match only queries that also pass null; a pair such as
        // an image under a paragraph has no entry and gets defaultTopMargin, not the image's
        // null-upper value.
        componentViewRelationshipToResource.put(new ComponentViewRelationship(AndroidImageComponentView.class, null), dimension(resources, R.dimen.image_distance_from_top));
        componentViewRelationshipToResource.put(new ComponentViewRelationship(AndroidGifComponentView.class, null), dimension(resources, R.dimen.image_distance_from_top));
        componentViewRelationshipToResource.put(new ComponentViewRelationship(KeylineComponentView.class, null), dimension(resources, R.dimen.topmargin_keyline_from_top));
        // The same lower class can carry different margins depending on its neighbour: an image
        // under a keyline uses topmargin_image_from_keyline, whereas an image with a null upper
        // class uses image_distance_from_top.
        componentViewRelationshipToResource.put(new ComponentViewRelationship(AndroidImageComponentView.class, KeylineComponentView.class), dimension(resources, R.dimen.topmargin_image_from_keyline));
        componentViewRelationshipToResource.put(new ComponentViewRelationship(HeadlineComponentView.class, null), dimension(resources, R.dimen.topmargin_headline_top));
        componentViewRelationshipToResource.put(new ComponentViewRelationship(HeadlineComponentView.class, AndroidImageComponentView.class), dimension(resources, R.dimen.topmargin_headline_image));
        componentViewRelationshipToResource.put(new ComponentViewRelationship(HeadlineComponentView.class, AndroidGifComponentView.class), dimension(resources, R.dimen.topmargin_headline_gif));
        componentViewRelationshipToResource.put(new ComponentViewRelationship(HeadlineComponentView.class, BBCMediaComponentView.class), dimension(resources, R.dimen.topmargin_headline_media));
        componentViewRelationshipToResource.put(new ComponentViewRelationship(AndroidContributorComponentView.class, HeadlineComponentView.class), dimension(resources, R.dimen.topmargin_contributor_headline));
        componentViewRelationshipToResource.put(new ComponentViewRelationship(TimestampComponentView.class, AndroidContributorComponentView.class), dimension(resources, R.dimen.topmargin_timestamp_contributor));
        componentViewRelationshipToResource.put(new ComponentViewRelationship(TimestampComponentView.class, HeadlineComponentView.class), dimension(resources, R.dimen.topmargin_timestamp_headline));
        componentViewRelationshipToResource.put(new ComponentViewRelationship(ParagraphComponentView.class, TimestampComponentView.class), dimension(resources, R.dimen.topmargin_paragraph_timestamp));
        componentViewRelationshipToResource.put(new ComponentViewRelationship(ParagraphComponentView.class, HeadlineComponentView.class), dimension(resources, R.dimen.topmargin_paragraph_headline));
        componentViewRelationshipToResource.put(new ComponentViewRelationship(AndroidBrandedAttributionComponentView.class, ParagraphComponentView.class), dimension(resources, R.dimen.topmargin_attribution_paragraph));
        componentViewRelationshipToResource.put(new ComponentViewRelationship(AndroidBrandedAttributionComponentView.class, HeadlineComponentView.class), dimension(resources, R.dimen.topmargin_attribution_headline));
        componentViewRelationshipToResource.put(new ComponentViewRelationship(AndroidBrandedAttributionComponentView.class, AndroidContributorComponentView.class), dimension(resources, R.dimen.topmargin_attribution_contributor));
        componentViewRelationshipToResource.put(new ComponentViewRelationship(TimestampComponentView.class, SocialAttributionComponentView.class), dimension(resources, R.dimen.topmargin_timestamp_socialattribution));
        componentViewRelationshipToResource.put(new ComponentViewRelationship(FactTextComponentView.class, AndroidBrandedAttributionComponentView.class), dimension(resources, R.dimen.topmargin_facttext_brandedattribution));
        componentViewRelationshipToResource.put(new ComponentViewRelationship(KeylineComponentView.class, HeadlineComponentView.class), dimension(resources, R.dimen.topmargin_keyline_headline));

        // Only AndroidImageComponentView has its own bottom margin; every other class gets
        // defaultBottomMargin.
        bottomMarginSettableToBottomMargin.put( AndroidImageComponentView.class, dimension(resources, R.dimen.bottommargin_image));

        // Runs after the main entries, so a promo key equal to one above would replace it; none of
        // its three keys repeats one above.
        createPromoCardComponentRelationships(resources);
    }

    private void createPromoCardComponentRelationships(Resources resources) {
        // A promo image with a null upper class shares the dimension used for an image below a
        // keyline.
        componentViewRelationshipToResource.put(new ComponentViewRelationship(AndroidPromoImageComponentView.class, null), dimension(resources, R.dimen.topmargin_image_from_keyline));
        componentViewRelationshipToResource.put(new ComponentViewRelationship(HeadlineComponentView.class, AndroidPromoImageComponentView.class), dimension(resources, R.dimen.gel_promo_topmargin_headline));
        componentViewRelationshipToResource.put(new ComponentViewRelationship(PromoSynopsisComponentView.class, HeadlineComponentView.class), dimension(resources, R.dimen.gel_promo_topmargin_synopsis));
    }

    /**
     * Resources.getDimension returns the value converted to pixels for the current display
     * metrics, and throws Resources.NotFoundException for an unknown id, which would fail the
     * constructor.
     */
    private static float dimension(Resources resources, int resource) {
        return resources.getDimension(resource);
    }

    @Override
    public float retrieveBottomMargin(Class<? extends BottomMarginSettable> bottomMarginSettable) {
        // Checking containsKey first avoids unboxing the null that get returns for a missing
        // class, which would throw NullPointerException.
        if (bottomMarginSettableToBottomMargin.containsKey(bottomMarginSettable)) {
            return bottomMarginSettableToBottomMargin.get(bottomMarginSettable);
        }
        return defaultBottomMargin;
    }

    @Override
    public float retrieveMargin(ComponentViewRelationship componentViewRelationship) {
        // Same guard as above; a null argument finds no entry and returns defaultTopMargin.
        if (componentViewRelationshipToResource.containsKey(componentViewRelationship)) {
            return componentViewRelationshipToResource.get(componentViewRelationship);
        }
        return defaultTopMargin;
    }
}
