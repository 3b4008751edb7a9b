/*
 * Holds the display data for a promo image: a view type, its container position, a click event,
 * and an ArticleImageType built once in the constructor from the raw image and badge arguments. A
 * renderer reads the image through getImage and the container details through the metadata; no
 * brand is kept, so getBrand always returns null.
 */
package uk.co.quarator.maf.view.viewmodel;

import uk.co.quarator.maf.components.Brand;
import uk.co.quarator.maf.components.ContainerMetadata;
import uk.co.quarator.maf.eventbus.MAFEventBus.Event;

public class PromoImageComponentViewModel implements ComponentViewModel {
    private final String type;
    private final ContainerMetadata containerMetadata;
    private final Event event;
    private final ArticleImageType articleImageType;

    /**
     * Accepts a brand but discards it and forwards every other argument, in the same order, to the
     * main constructor.
     */
    @Deprecated
    public PromoImageComponentViewModel(String type, Brand brand, ContainerMetadata containerMetadata, Event event, String src, int width, int height, int ctsVisible, String avLabelString, int avBadgeIconId, String altText, String contentDescription_) {
        this(type, containerMetadata, event, src, width, height, ctsVisible, avLabelString, avBadgeIconId, altText, contentDescription_);
    }

    public PromoImageComponentViewModel(String type, ContainerMetadata containerMetadata, Event event, String src, int width, int height, int ctsVisible, String avLabelString, int avBadgeIconId, String altText, String contentDescription_) {
        this.type = type;
        this.containerMetadata = containerMetadata;
        this.event = event;
        // Argument names shift here: avLabelString is stored as ArticleImageType.duration and
        // avBadgeIconId as avTypeResId, while width and height keep their order.
        articleImageType = new ArticleImageType(src, width, height, ctsVisible, avLabelString, avBadgeIconId, altText, contentDescription_);
    }


    @Override
    public Brand getBrand() {
        return null;
    }

    @Override
    public ContainerMetadata getContainerMetadata() {return containerMetadata;}

    public ArticleImageType getImage() {
        return articleImageType;
    }

    public Event getOnClickEvent() {
        return event;
    }

    @Override
    public String getType() {
        return type;
    }

    /**
     * Reads straight from containerMetadata, so this and getContainerType throw
     * NullPointerException if the model was built with null metadata.
     */
    @Override
    public int getContainerIndex() {
        return containerMetadata.containerIndex;
    }

    @Override
    public String getContainerType() {
        return containerMetadata.containerType;
    }

    /**
     * Immutable holder whose public final fields are read directly; nothing is checked, so null
     * strings or zero sizes pass through as given.
     */
    public static class ArticleImageType {
        public final String src;
        public final int height;
        public final int width;
        public final int ctsVisible;
        public final String duration;
        public final int avTypeResId;
        public final String altText;
        public final String avContentDescription;

        public ArticleImageType(String src_, int width_, int height_, int ctsVisible_, String duration_, int avTypeResId_, String altText_, String contentDescription_) {
            src = src_;
            height = height_;
            width = width_;
            ctsVisible = ctsVisible_;
            duration = duration_;
            avTypeResId = avTypeResId_;
            altText = altText_;
            avContentDescription = contentDescription_;
        }
    }
}
