/*
 * Supplies a ViewPager with one fragment per navigation record. Each page is created on first
 * request from its page type and cached by position, so repeated getItem calls return the same
 * instance until the pager destroys that position.
 */
package uk.co.quarator.maf.pages;

import android.util.SparseArray;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.List;

import uk.co.quarator.maf.MAFApplicationEnvironment;
import uk.co.quarator.maf.navigation.NavigationRecord;

public class HorizontalPagerAdapter extends FragmentStatePagerAdapter {

    private List<NavigationRecord> pages;
    /**
     * Maps position to created fragment; because destroyItem removes an entry, a destroyed
     * position gets a brand new fragment on its next getItem.
     */
    private SparseArray<Object> fragCache = new SparseArray<>();

    public HorizontalPagerAdapter(FragmentManager supportFragmentManager, List<NavigationRecord> pages) {
        super(supportFragmentManager);
        this.pages = pages;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);
        // Mark the cached fragment for this position as deleted
        fragCache.remove(position);
    }

    @Override
    public int getCount() {
        return pages.size();
    }

    @Override
    public Fragment getItem(int position) {
        if (fragCache.get(position, null) == null) {
            NavigationRecord navRecord = pages.get(position);
            // Only the page id and service id are copied from the record, so bundle and stat
            // labels are not set on these pages.
            PageFragment fragment = MAFApplicationEnvironment.getInstance().createPageForPageType(navRecord.getPageType());
            fragment.setPageId(navRecord.getPageId());
            fragment.setServiceId(navRecord.getServiceId());
            fragCache.put(position, fragment);
        }
        return (Fragment) fragCache.get(position, null);
    }

    public NavigationRecord page(int position) {
        return pages.get(position);
    }
}
