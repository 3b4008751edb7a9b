/*
 * Exposes a page collection: the current page, all pages, and the navigation record for each
 * index.
 */
package uk.co.quarator.maf.pages;

import java.util.List;

import uk.co.quarator.maf.navigation.NavigationRecord;

interface PageList {
    CanBeToldVisibilityState currentPage();

    NavigationRecord navigationRecordForPageAt(int index);

    List<CanBeToldVisibilityState> pages();
}
