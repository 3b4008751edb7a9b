/*
 * Contract for a component that displays one promotional text string.
 */
package uk.co.quarator.maf.components;

public interface PromoTextComponentView extends ComponentView {
    void setText(String promoText);
}
