package uk.co.quarator.maf.view.viewmodel.menu;

import java.util.HashMap;

import uk.co.quarator.maf.components.Brand;
import uk.co.quarator.maf.components.ContainerMetadata;
import uk.co.quarator.maf.eventbus.MAFEventBus.Event;
import uk.co.quarator.maf.view.viewmodel.ComponentViewModel;

/**
 * View model for Menu Item with switch
 */
public class MenuToggleItemComponentViewModel implements ComponentViewModel {

    /**
     * The fields below hold the toggle events, title and switch strings for a menu item with a
     * switch.
     */
    private final String viewType;
    private final ContainerMetadata containerMetadata;
    private Event toggleOnEvent;
    private Event toggleOffEvent;
    private final String title;
    private boolean enabled;
    private String enabledVO;
    private String disabledVO;

    @SuppressWarnings({"WeakerAccess", "unused"})
    @Deprecated
    public MenuToggleItemComponentViewModel(String viewType, Brand brand, ContainerMetadata metadata, Event onClick, String title, boolean enabled, String enabledVO, String disabledVO) {
        // Delegates to the deprecated onClick constructor, so onClick must not be null. The brand
        // is dropped.
        this(viewType, metadata, onClick, title, enabled, enabledVO, disabledVO);
    }


    /**
     * @param viewType       id based on which the viewHolder for given component model will be set.
     * @param toggleOnEvent  Event to be executed when the switch is turned on
     * @param toggleOffEvent Event to be executed when the switch is turned off
     * @param enabled        initial state of switch
     */
    public MenuToggleItemComponentViewModel(String viewType, ContainerMetadata containerMetadata, Event toggleOnEvent,  Event toggleOffEvent, String title, boolean enabled, String enabledVO, String disabledVO) {
        this.viewType = viewType;
        this.containerMetadata = containerMetadata;
        this.toggleOnEvent = toggleOnEvent;
        this.toggleOffEvent = toggleOffEvent;

        this.title = title;
        this.enabled = enabled;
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
     * @param onClick  Event whose payload is used for the toggle on and off events
     * @param enabled  initial state of switch
     */
    @Deprecated
    public MenuToggleItemComponentViewModel(String viewType, ContainerMetadata containerMetadata, Event onClick, String title, boolean enabled, String enabledVO, String disabledVO) {
        this.viewType = viewType;
        this.containerMetadata = containerMetadata;
        // onClick must not be null: unlike the detail menu item, this is not checked. Each toggle
        // event gets its own payload copy, and an existing "isItemEnabled" key is overwritten.
        HashMap<String, Object> onPayload = new HashMap<>(onClick.payload);
        HashMap<String, Object> offPayload = new HashMap<>(onClick.payload);
        onPayload.put("isItemEnabled", true);
        offPayload.put("isItemEnabled", false);
        // Both events keep onClick's type. They differ only by the isItemEnabled flag, and onClick
        // itself is not kept.
        toggleOnEvent = new Event(onClick.type, onPayload);
        toggleOffEvent = new Event(onClick.type, offPayload);

        this.title = title;
        this.enabled = enabled;
        this.enabledVO = enabledVO;
        this.disabledVO = disabledVO;
    }

    @Override
    public Brand getBrand() {
        return null;
    }

    @Override
    public ContainerMetadata getContainerMetadata() {return containerMetadata;}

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
     * @return delivered title string
     */
    public String getItemTitle() {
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
        return viewType;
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
