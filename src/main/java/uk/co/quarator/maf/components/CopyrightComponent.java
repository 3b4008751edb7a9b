/*
 * A component view whose displayed text can be set from a string.
 */
package uk.co.quarator.maf.components;

public interface CopyrightComponent extends ComponentView {
    void setComponentText(String s);
}
