package uk.co.quarator.maf.view.viewmodel.menu;

import java.util.HashMap;

import uk.co.quarator.maf.components.Brand;
import uk.co.quarator.maf.components.ContainerMetadata;
import uk.co.quarator.maf.eventbus.MAFEventBus.Event;
import uk.co.quarator.maf.view.viewmodel.ComponentViewModel;

/**
 * View model for Detail Menu Item with switch
 */
public class DetailMenuItemComponentViewModel implements ComponentViewModel {

    /**
     * Set only by the deprecated onClick constructor. The toggle constructor leaves it null.
     */
    private final String viewType;
    private final ContainerMetadata containerMetadata;
    private final Event onClickEvent;
    /**
     * Not final, because the deprecated constructor assigns the toggle events only when onClick is
     * non-null.
     */
    private Event toggleOnEvent;
    private Event toggleOffEvent;
    private final String title;
    private final String description;
    private boolean enabled;
    private final String action;
    private String enabledVO;
    private String disabledVO;

    @SuppressWarnings({"WeakerAccess", "unused"})
    @Deprecated
    public DetailMenuItemComponentViewModel(String viewType, Brand brand, ContainerMetadata metadata, Event onClick, String title, String description, boolean enabled, String action, String enabledVO, String disabledVO) {
        // Delegates to the deprecated onClick constructor, so the toggle events are built from
        // onClick. The brand is dropped.
        this(viewType, metadata, onClick, title, description, enabled, action, enabledVO, disabledVO);
    }


    /**
     * @param viewType      id based on which the viewHolder for given component model will be set.
     * @param toggleOnEvent  Event to be executed when the switch is turned on
     * @param toggleOffEvent Event to be executed when the switch is turned off
     * @param enabled       initial state of switch
     */
    public DetailMenuItemComponentViewModel(String viewType, ContainerMetadata containerMetadata, Event toggleOnEvent, Event toggleOffEvent, String title, String description, boolean enabled, String action, String enabledVO, String disabledVO) {
        this.viewType = viewType;
        this.containerMetadata = containerMetadata;
        // There is no single click event when separate toggle events are given.
        onClickEvent = null;
        this.toggleOnEvent = toggleOnEvent;
        this.toggleOffEvent = toggleOffEvent;

        this.title = title;
        this.description = description;
        this.enabled = enabled;
        this.action = action;
        this.enabledVO = enabledVO;
        this.disabledVO = disabledVO;
    }

    @Override
    public int getContainerIndex() {
        // Needs a non-null containerMetadata. The same holds for getContainerType.
        return containerMetadata.containerIndex;
    }

    @Override
    public String getContainerType() {
        return containerMetadata.containerType;
    }

    /**
     * @param viewType id based on which the viewHolder for given component model will be set.
     * @param onClick  Event to be executed onClick
     * @param enabled  initial state of switch
     */
    @Deprecated
    public DetailMenuItemComponentViewModel(String viewType, ContainerMetadata containerMetadata, Event onClick, String title, String description, boolean enabled, String action, String enabledVO, String disabledVO) {
        this.viewType = viewType;
        this.containerMetadata = containerMetadata;
        onClickEvent = onClick;
        // With a null onClick both toggle events stay null, and getToggleOnEvent and
        // getToggleOffEvent return null.
        if (onClick != null) {
            // Each toggle event gets its own copy of the payload, so onClick.payload is left
            // unchanged. An "isItemEnabled" key already in it is overwritten.
            HashMap<String, Object> onPayload = new HashMap<>(onClick.payload);
            HashMap<String, Object> offPayload = new HashMap<>(onClick.payload);
            onPayload.put("isItemEnabled", true);
            offPayload.put("isItemEnabled", false);

            // Both toggle events keep onClick's type. They differ only by the isItemEnabled flag.
            toggleOnEvent = new Event(onClick.type, onPayload);
            toggleOffEvent = new Event(onClick.type, offPayload);
        }

        this.title = title;
        this.description = description;
        this.enabled = enabled;
        this.action = action;
        this.enabledVO = enabledVO;
        this.disabledVO = disabledVO;
    }

    /**
     * @return delivered action string id
     */
    public String getAction() {
        return action;
    }

    @Override
    public Brand getBrand() {
        return null;
    }

    @Override
    public ContainerMetadata getContainerMetadata() {return containerMetadata;}

    /**
     * @return delivered detail string
     */
    public String getDescription() {
        return description;
    }

    /**
     * @return delivered disabled string id when switch is placed into disabled state
     */
    public String getDisabledVO() {
        return disabledVO;
    }

    /**
     * @return delivered enabled string id when switch is placed into enabled state
     */
    public String getEnabledVO() {
        return enabledVO;
    }

    /**
     * Gets the on onClickEvent Event
     *
     * @return returns - Event to be executed
     */
    public Event getOnClickEvent() {
        return onClickEvent;
    }

    /**
     * @return delivered title string
     */
    public String getTitle() {
        return title;
    }

    public Event getToggleOffEvent() {
        return toggleOffEvent;
    }

    public Event getToggleOnEvent() {
        return toggleOnEvent;
    }

    @Override
    public String getType() {
        return this.viewType;
    }


    /**
     * @return delivered enabled boolean flag to figure out state of switch
     */
    public boolean isEnabled() {
        return enabled;
    }

    /**
     * @param disabledVO string id when switch is placed into disabled state
     */
    public void setDisabledVO(String disabledVO) {
        this.disabledVO = disabledVO;
    }

    /**
     * @param enabled boolean flag to figure out state of switch
     */
    public void setEnabled(boolean enabled) {
        // Only changes the stored state. It does not fire either toggle event.
        this.enabled = enabled;
    }

    /**
     * @param enabledVO string id when switch is placed into enabled state
     */
    public void setEnabledVO(String enabledVO) {
        this.enabledVO = enabledVO;
    }

}
