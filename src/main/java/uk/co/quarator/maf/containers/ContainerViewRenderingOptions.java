/*
 * How a container view is wrapped for display: bare, in a card, or in a card without shadow.
 */
package uk.co.quarator.maf.containers;

public enum ContainerViewRenderingOptions {
    NONE,
    CARD,
    CARD_WITHOUT_SHADOW
}
