/*
 * Contract for an expandable menu section header: a title, a background chosen by name, a tap
 * callback, open and collapsed indicator states, and ways to hide the edit option and the
 * indicator.
 */
package uk.co.quarator.maf.components;

public interface MenuSectionHeaderComponent extends ComponentView {
    void setHeadLineTitle(String headLineTitle);
    void setBackgroundDrawable(String sectionHeaderLocked);
    void setOnClickListener(MenuSectionHeaderComponent.MenuSectionHeaderComponentViewListener listener);
    void removeOnClickListener();
    void setOpenStateIcon();
    void setCollapseStateIcon();
    void hideEditOption();
    void hideIndicator();

    /**
     * The NULL constant is a shared do-nothing listener that callers can pass instead of null.
     */
    interface MenuSectionHeaderComponentViewListener {

        MenuSectionHeaderComponentViewListener NULL = new MenuSectionHeaderComponentViewListener() {
            @Override
            public void onClick() {}
        };

        void onClick();
    }
}
