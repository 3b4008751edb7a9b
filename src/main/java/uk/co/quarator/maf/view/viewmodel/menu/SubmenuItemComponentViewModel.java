/*
 * Holds the fixed display data for one submenu entry: view type, container placement, click event,
 * title, icon and background resource names, background colour and indentation depth. All the
 * constructor overloads pass through to the eight-argument constructor, which is the only one that
 * assigns fields. When an overload leaves values out, the colour defaults to
 * DEFAULT_BACKGROUND_COLOR, the indentation to 0 and the background resource name to null. The
 * getters return what was stored. Container index and type are read through the ContainerMetadata
 * at call time. getBrand returns null even when a deprecated overload was given a Brand, because
 * that argument is dropped.
 */
package uk.co.quarator.maf.view.viewmodel.menu;

import uk.co.quarator.maf.components.Brand;
import uk.co.quarator.maf.components.ContainerMetadata;
import uk.co.quarator.maf.eventbus.MAFEventBus;
import uk.co.quarator.maf.view.viewmodel.ComponentViewModel;

public class SubmenuItemComponentViewModel implements ComponentViewModel {

    /**
     * Six-digit hex white, used by every overload that does not take a colour argument.
     */
    private static final String DEFAULT_BACKGROUND_COLOR = "#FFFFFF";
    private final String viewType;
    private final ContainerMetadata containerMetadata;
    private final MAFEventBus.Event onClickEvent;
    private final String title;
    private final String iconResName;
    private final String bgResName;
    private final String backgroundColor;
    /**
     * Nesting depth of the entry; it defaults to 0, and no range check is made on it.
     */
    private final int indentationLevel;

    public SubmenuItemComponentViewModel(String viewType, ContainerMetadata containerMetadata,
                                         MAFEventBus.Event onClickEvent, String title, String iconResName) {

        // Chains to the seven-argument form, which then adds a null background resource name.
        this(viewType, containerMetadata, onClickEvent, title, iconResName, DEFAULT_BACKGROUND_COLOR, 0);
    }

    @Override
    public int getContainerIndex() {
        // Dereferences containerMetadata, so a null passed to a constructor only fails here, as a
        // NullPointerException.
        return containerMetadata.containerIndex;
    }

    @Override
    public String getContainerType() {
        return containerMetadata.containerType;
    }

    @SuppressWarnings("SameParameterValue")
    public SubmenuItemComponentViewModel(String viewType, ContainerMetadata containerMetadata, MAFEventBus.Event onClickEvent,
                                         String title, String iconResName, String bgResName) {
        // Goes straight to the full constructor with the default colour and indentation 0, so
        // bgResName is kept rather than nulled.
        this(viewType, containerMetadata, onClickEvent, title, iconResName, DEFAULT_BACKGROUND_COLOR, 0, bgResName);
    }

    /**
     * The brand argument is discarded, and getBrand still returns null.
     */
    @Deprecated
    public SubmenuItemComponentViewModel(String viewType, Brand brand, ContainerMetadata containerMetadata,
                                         MAFEventBus.Event onClickEvent, String title, String iconResName) {
        this(viewType, containerMetadata, onClickEvent, title, iconResName, DEFAULT_BACKGROUND_COLOR, 0);
    }

    @Deprecated
    public SubmenuItemComponentViewModel(String viewType,
                                         Brand brand,
                                         ContainerMetadata containerMetadata,
                                         MAFEventBus.Event onClickEvent,
                                         String title,
                                         String iconResName,
                                         String backgroundColor, int indentationLevel) {

        // Brand is dropped; the colour and indentation are passed through unchanged.
        this(viewType, containerMetadata, onClickEvent, title, iconResName, backgroundColor, indentationLevel);
    }

    @SuppressWarnings("WeakerAccess")
    public SubmenuItemComponentViewModel(String viewType,
                                         ContainerMetadata containerMetadata,
                                         MAFEventBus.Event onClickEvent,
                                         String title,
                                         String iconResName,
                                         String backgroundColor,
                                         int indentationLevel) {
        // A null bgResName means getBgResId will return null for this entry.
        this(viewType, containerMetadata, onClickEvent, title, iconResName, backgroundColor, indentationLevel, null);
    }

    /**
     * No argument is checked here, so nulls are stored exactly as given.
     */
    public SubmenuItemComponentViewModel(String viewType, ContainerMetadata containerMetadata, MAFEventBus.Event onClickEvent,
                                         String title, String iconResName, String backgroundColor, int indentationLevel,
                                         String bgResName) {
        this.viewType = viewType;
        this.containerMetadata = containerMetadata;
        this.onClickEvent = onClickEvent;
        this.title = title;
        this.iconResName = iconResName;
        this.bgResName = bgResName;
        this.backgroundColor = backgroundColor;
        this.indentationLevel = indentationLevel;
    }

    @Override
    public String getType() {
        return viewType;
    }

    public String getBackgroundColor() {
        return backgroundColor;
    }

    /**
     * Returns the resource name string passed to the constructor, not a numeric id.
     */
    public String getBgResId() {
        return bgResName;
    }

    @Override
    public Brand getBrand() {
        // Always null, whichever constructor was used, so callers cannot get a brand from this
        // view model.
        return null;
    }

    @Override
    public ContainerMetadata getContainerMetadata() {
        return containerMetadata;
    }

    /**
     * Returns the icon resource name string as given.
     */
    public String getIconResId() {
        return iconResName;
    }

    public int getIndentationLevel() {
        return indentationLevel;
    }

    public MAFEventBus.Event getOnClickEvent() {
        return onClickEvent;
    }

    public String getTitle() {
        return title;
    }
}
