/*
 * Tests two article screens of the started app, with data served by the stub server that
 * FreshProcess starts before each test and ends after it. The pager test opens
 * MultiItemArticleActivity on the selected linked article, then counts the list cells of both
 * pages' fragments. The gallery test opens FullScreenGalleryActivity on a linked image, scrolls
 * back, recreates the activity and checks that the shown slide is kept. Both poll with waitUntil
 * because the content arrives asynchronously.
 */
package uk.co.quarator.rubik.articleui;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;

import app.adapter2.LinkedFragmentPagerAdapter;
import uk.co.quarator.rubik.baseui.ContentView;
import uk.co.quarator.solmevan.AppStart;
import uk.co.quarator.solmevan.R;
import uk.co.quarator.solmevan.FreshProcess;

/**
 * The article screens of the started app, opened with the extras their code reads: the
 * multi-article pager's linked articles, each fetched from stubs/server.py and shown as cells, and the
 * full-screen gallery of an article's images.
 */
@RunWith(RobolectricTestRunner.class)
public class ArticleScreensTest {
    /**
     * The server process started for each test, handed back to FreshProcess.end afterwards.
     */
    private Process server;

    @Before
    public void freshProcess() throws Exception {
        server = FreshProcess.start();
    }

    @After
    public void stop() throws Exception {
        FreshProcess.end(server);
    }

    /**
     * The cell count of a fragment's list: the ContentView's first child is taken to be the
     * RecyclerView, and its adapter's item count is returned.
     */
    private static int cells(Fragment page) {
        ContentView content = page.requireView().findViewById(R.id.articleItemList);
        return ((RecyclerView) content.getChildAt(0)).getAdapter().getItemCount();
    }

    @Test
    public void theMultiArticlePagerOpensAtTheSelectedArticleAndSwipesToTheOther() throws Throwable {
        // The app is started first, so the activities below are built inside a running app.
        AppStart.run(4000);
        // "article-decimals" is second in linked_ids, so the pager is expected to open at index 1.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MultiItemArticleActivity.class)
                .putStringArrayListExtra("linked_ids", new ArrayList<>(Arrays.asList("article-percentages", "article-decimals")))
                .putExtra("selected_id", "article-decimals")
                .putExtra("title", "Decimals");
        // setup takes the activity through create, start and resume, which lays out the pager.
        MultiItemArticleActivity activity = Robolectric.buildActivity(MultiItemArticleActivity.class, intent).setup().get();
        ViewPager pager = activity.findViewById(R.id.multiArticlePager);
        LinkedFragmentPagerAdapter adapter = (LinkedFragmentPagerAdapter) pager.getAdapter();
        assertEquals(2, adapter.getCount());
        assertEquals(1, pager.getCurrentItem());
        assertEquals("Decimals", activity.getSupportActionBar().getTitle().toString());

        // instantiateItem returns the fragment at that position, which gives the test a handle on
        // its view.
        Fragment decimals = (Fragment) adapter.instantiateItem(pager, 1);
        // Its table and slideshow.
        FreshProcess.waitUntil(() -> cells(decimals) == 2);
        assertEquals(2, cells(decimals));

        pager.setCurrentItem(0);
        // The other page's fragment, fetched in the same way after the pager moves to index 0.
        Fragment percentages = (Fragment) adapter.instantiateItem(pager, 0);
        // Its promo.
        FreshProcess.waitUntil(() -> cells(percentages) == 1);
        assertEquals(1, cells(percentages));
    }

    @Test
    public void theGalleryOpensAtTheLinkedImageOfTheArticle() throws Throwable {
        AppStart.run(4000);
        // The gallery is told the article, the image to open at and the theme to use.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FullScreenGalleryActivity.class)
                .putExtra("article_id", "article-decimals")
                .putExtra("item_id", "d2s2")
                .putExtra("theme", R.style.AppTheme);
        ActivityController<FullScreenGalleryActivity> controller = Robolectric.buildActivity(FullScreenGalleryActivity.class, intent).setup();
        RecyclerView list = controller.get().findViewById(R.id.articleItemList);
        TextView title = controller.get().findViewById(R.id.titleTxt);
        // The slideshow's two slides, at the second.
        FreshProcess.waitUntil(() -> list.getAdapter().getItemCount() == 2 && title.getText().length() > 0);
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("Quarter", title.getText().toString());
        // The linked image "d2s2" is the second slide, so the list opens at position 1.
        assertEquals(1, ((LinearLayoutManager) list.getLayoutManager()).findFirstVisibleItemPosition());

        // Swiped back to the first, then made anew (as on rotation): it stays on the page it was left on.
        list.smoothScrollToPosition(0);
        FreshProcess.waitUntil(() -> title.getText().toString().equals("Half"));
        assertEquals("Half", title.getText().toString());
        // recreate rebuilds the activity with its saved state, so the list and title views are
        // looked up again below.
        controller.recreate();
        RecyclerView again = controller.get().findViewById(R.id.articleItemList);
        TextView titleAgain = controller.get().findViewById(R.id.titleTxt);
        FreshProcess.waitUntil(() -> again.getAdapter().getItemCount() == 2 && titleAgain.getText().length() > 0);
        assertEquals("Half", titleAgain.getText().toString());
        // After recreation the list shows position 0, the slide it was left on, rather than the
        // linked image at 1.
        assertEquals(0, ((LinearLayoutManager) again.getLayoutManager()).findFirstVisibleItemPosition());
    }
}
