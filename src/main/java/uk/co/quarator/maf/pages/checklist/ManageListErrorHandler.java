package uk.co.quarator.maf.pages.checklist;

/**
 * Told when the manage-list page's service fetch fails: no response at all, or one that could not
 * be read.
 */
public interface ManageListErrorHandler {

    void noResponse();

    void invalidResponse();
}
