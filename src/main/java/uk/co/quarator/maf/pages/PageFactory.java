/*
 * Contract for producing a new page fragment of one page type.
 */
package uk.co.quarator.maf.pages;

public interface PageFactory {
    PageFragment create();
}
