/*
 * Contract for a menu headline row that takes a title and an icon chosen by drawable resource
 * name.
 */
package uk.co.quarator.maf.components;

public interface MenuHeadLineComponent extends ComponentView {
    void setHeadLineTitle(String sectionTitle);
    void setSectionIcon(String sectionIconName);
}
