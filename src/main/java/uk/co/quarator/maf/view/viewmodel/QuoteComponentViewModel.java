/*
 * Carries a quote's text, source and profession with a click event and a link colour for
 * rendering. Unlike most sibling models it reports container index 0 and container type null
 * whatever metadata it was given, though getContainerMetadata still returns that metadata.
 */
package uk.co.quarator.maf.view.viewmodel;

import uk.co.quarator.maf.components.Brand;
import uk.co.quarator.maf.components.ContainerMetadata;
import uk.co.quarator.maf.eventbus.MAFEventBus.Event;

public class QuoteComponentViewModel implements ComponentViewModel {
    private final int linkColour;
    private final String type;
    private final ContainerMetadata containerMetadata;
    private final Event event;
    private String profession = null;
    private String source = null;
    private String text = null;

    @Deprecated
    public QuoteComponentViewModel(String viewType, Brand brand, ContainerMetadata containerMetadata, Event onClickEvent, String text_, String source_, String profession_) {
        // The link colour is taken from brand.brandColour, so this deprecated path throws
        // NullPointerException for a null brand.
        this(viewType, containerMetadata, onClickEvent, text_, source_, profession_, brand.brandColour);
    }

    public QuoteComponentViewModel(String viewType, ContainerMetadata containerMetadata, Event onClickEvent, String text_, String source_, String profession_, int linkColour) {
        type = viewType;
        this.containerMetadata = containerMetadata;
        event = onClickEvent;
        text = text_;
        source = source_;
        profession = profession_;
        this.linkColour = linkColour;
    }

    /**
     * The author shown is the source argument passed to the constructor.
     */
    public String getAuthor() {
        return source;
    }

    @Override
    public Brand getBrand() {
        return null;
    }

    @Override
    public ContainerMetadata getContainerMetadata() {return containerMetadata;}

    public Event getOnClickEvent() {
        return event;
    }

    public String getProfession() {
        return profession;
    }

    public String getText() {
        return text;
    }

    @Override
    public String getType() {
        return type;
    }

    public int linkColour() {
        return linkColour;
    }

    /**
     * Fixed values; containerMetadata is not consulted here or in getContainerType.
     */
    @Override
    public int getContainerIndex() {
        return 0;
    }

    @Override
    public String getContainerType() {
        return null;
    }
}
