/*
 * Watches a ViewPager on behalf of a PageList. Each selected position produces a page-displayed
 * event built from that position's navigation record. Once scrolling comes to rest, every page is
 * told whether it is the current one.
 */
package uk.co.quarator.maf.pages;

import androidx.viewpager.widget.ViewPager;

import uk.co.quarator.maf.events.PageDisplayedEvent;
import uk.co.quarator.maf.navigation.NavigationRecord;

public class HorizontalOnPageChangeListener implements ViewPager.OnPageChangeListener {

    private PageList pageList;

    public HorizontalOnPageChangeListener(PageList pageList) {
        this.pageList = pageList;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        emitPageDisplayEventForPageAtPosition(position);
    }

    private void emitPageDisplayEventForPageAtPosition(int position) {
        NavigationRecord navigationRecord = pageList.navigationRecordForPageAt(position);
        PageDisplayedEvent.event(navigationRecord.getPageId(), navigationRecord.getPageType()).announce();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // ViewPager.SCROLL_STATE_IDLE == 0;
        if (state == 0) {
            for (CanBeToldVisibilityState pageFragment : pageList.pages()) {
                // The comparison uses equals against currentPage(), so pages equal to the current
                // one are told they are visible and all the others are told they are hidden.
                if (pageFragment.equals(pageList.currentPage())) {
                    pageFragment.hasBecomeVisible();
                } else {
                    pageFragment.hasBecomeNonVisible();
                }
            }
        }
    }
}
