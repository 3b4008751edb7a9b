/*
 * Keeps a page navigation stack on an Android FragmentManager: pages replace one another in
 * page_container, every page after the first is pushed onto the back stack under its page id, and
 * the menu has its own slot in menu_container. A TopPageChangeListener is told whenever a page
 * becomes topmost, either directly from addPage or replacePage or through the back-stack listener
 * registered in the constructor. setTopPageChangeListener has to be called before pages are added
 * or the back stack changes, since those paths call the listener without a null check.
 */
package uk.co.quarator.maf.navigation;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import java.util.List;

import uk.co.quarator.maf.R;
import uk.co.quarator.maf.pages.PageFragment;

public class FragmentManagerNavigationStack implements NavigationCoordinator.NavigationStack {

    private static final String DIALOG_FRAG_TAG = "dialog_frag_tag";

    private final FragmentManager fragmentManager;
    private final String rootPageId;
    public TopPageChangeListener topPageChangeListener;

    public FragmentManagerNavigationStack(final FragmentManager fragmentManager, String rootPageId) {
        this.fragmentManager = fragmentManager;
        this.rootPageId = rootPageId;
        FragmentManager.OnBackStackChangedListener backStackListener = new FragmentManager.OnBackStackChangedListener() {
            @Override
            public void onBackStackChangeStarted(Fragment currentFragment, boolean pushing) {

            }

            @Override
            public void onBackStackChangeCommitted(Fragment currentFragment, boolean pushing) {
            }

            @Override
            public void onBackStackChanged() {
                // Runs after any push or pop; the fragment now in page_container is cast to
                // PageFragment, so only PageFragments may be placed there.
                topPageChangeListener.pageBecameTop((PageFragment) fragmentManager.findFragmentById(R.id.page_container));
            }
        };
        fragmentManager.addOnBackStackChangedListener(backStackListener);
    }

    @Override
    public void addPage(PageFragment pageFragment) {
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        fragmentTransaction.replace(R.id.page_container, pageFragment, pageFragment.getPageId());
        // The first page is never pushed, so popping cannot empty the container; since its commit
        // raises no back-stack change, the listener is called directly instead.
        if(!isEmpty()) {
            String pageId = pageFragment.getPageId();
            // The entry name is the page id, which setTopPageChangeListener later uses as a tag to
            // find the top fragment.
            fragmentTransaction.addToBackStack(pageId);
        } else {
            topPageChangeListener.pageBecameTop(pageFragment);
        }
        fragmentTransaction.commit();
    }

    @Override
    public void forEachPage(ForEachPageFunctor forEachPageFunctor) {

        // Visits every fragment the manager holds, the menu fragment included, but passes on only
        // those that are PageFragments.
        if(fragmentManager.getFragments() != null) {
            for (Fragment aFragment : (List<Fragment>) fragmentManager.getFragments()) {

                if (aFragment instanceof PageFragment) {
                    forEachPageFunctor.page((PageFragment) aFragment);
                }
            }
        }
    }

    @Override
    public boolean isEmpty() {
        // Empty means nothing sits in page_container, whatever the back-stack count.
        Fragment fragment = fragmentManager.findFragmentById(R.id.page_container);
        return fragment == null;
    }


    @Override
    public void replacePage(PageFragment pageFragment) {

        // No back-stack entry is added, so back cannot return to the replaced page, and the
        // listener is told here because no back-stack change fires.
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.page_container, pageFragment, pageFragment.getPageId());
        fragmentTransaction.commit();

        topPageChangeListener.pageBecameTop(pageFragment);
    }

    @Override
    public void setMenu(PageFragment menuFragment) {
        // The menu lives in its own container and never touches the back stack or the listener.
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.menu_container, menuFragment, menuFragment.getPageId());
        fragmentTransaction.commit();
    }

    @Override
    public void setTopPageChangeListener(TopPageChangeListener topPageChangeListener) {
        this.topPageChangeListener = topPageChangeListener;
        // Reports the current top at once: with three entries, the name at index 2 is the page id
        // used as the tag in addPage; with no entries, the root page found by rootPageId is
        // reported if it exists.
        if(fragmentManager.getBackStackEntryCount() > 0) {
            int size = fragmentManager.getBackStackEntryCount();
            FragmentManager.BackStackEntry topEntry = fragmentManager.getBackStackEntryAt(size - 1);
            this.topPageChangeListener.pageBecameTop((PageFragment) fragmentManager.findFragmentByTag(topEntry.getName()));
        } else {
            PageFragment fragment = (PageFragment) fragmentManager.findFragmentByTag(rootPageId);
            if(fragment != null) {
                this.topPageChangeListener.pageBecameTop(fragment);
            }
        }
    }

    @Override
    public void showDialogFragment(DialogFragment dialogFragment) {
        // Every dialog uses the same tag.
        dialogFragment.show(fragmentManager, DIALOG_FRAG_TAG);
    }

    public String getRootPageId() {
        return rootPageId;
    }
}
