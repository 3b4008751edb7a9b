/*
 * Lets a page be told when it becomes shown or hidden.
 */
package uk.co.quarator.maf.pages;

public interface CanBeToldVisibilityState {

    void hasBecomeVisible();
    void hasBecomeNonVisible();
}
