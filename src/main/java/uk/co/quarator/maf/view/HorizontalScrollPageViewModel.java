/*
 * Page view model holding the navigation records of a horizontally scrolling page, as a read-only
 * view of the given list whose later changes still show through.
 */
package uk.co.quarator.maf.view;

import java.util.Collections;
import java.util.List;

import uk.co.quarator.maf.navigation.NavigationRecord;

public class HorizontalScrollPageViewModel implements PageViewModel {

    public List<NavigationRecord> pageRecords;

    public HorizontalScrollPageViewModel(List<NavigationRecord> pageRecords) {
        this.pageRecords = Collections.unmodifiableList(pageRecords);
    }
}
