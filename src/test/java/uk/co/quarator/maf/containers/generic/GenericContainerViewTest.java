/*
 * Tests a generic container from JSON to views. A page JSON with one item, holding a headline and
 * a text component, is adapted into a ContainerPageViewModel. A ContainerViewRecyclerAdapter then
 * creates and binds a holder for position 0, and the card's GenericContainerView is found in the
 * holder's view tree and its child component views are checked. A second test appends a container
 * whose type has no view factory and expects asking for its view type to fail. adapt captures the
 * adapter's callback result, and findGenericContainer does the tree search.
 */
package uk.co.quarator.maf.containers.generic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.widget.FrameLayout;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.nio.charset.StandardCharsets;

import uk.co.quarator.maf.ComponentViewModelFactoryRegistry;
import uk.co.quarator.maf.ContainerViewRecyclerAdapter;
import uk.co.quarator.maf.R;
import uk.co.quarator.maf.VerticalCardStreamPageViewModelAdapter;
import uk.co.quarator.maf.components.BrandAdapter;
import uk.co.quarator.maf.components.HeadlineComponentView;
import uk.co.quarator.maf.components.ParagraphComponentView;
import uk.co.quarator.maf.containers.adapters.ContainerViewHolder;
import uk.co.quarator.maf.view.ContainerPageViewModel;
import uk.co.quarator.maf.view.DailyDropComponentViewModelMap;
import uk.co.quarator.maf.view.PageViewModel;
import uk.co.quarator.maf.view.PageViewModelAdapter;

/**
 * A vertical card-stream page of one generic container, adapted from its JSON, rendered through
 * ContainerViewRecyclerAdapter and bound through the framework's registries.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class GenericContainerViewTest {

    /**
     * One item with id "generic" whose content lists two components in order, a headline and then
     * an HTML paragraph, so the bound container is expected to have exactly two children in that
     * order.
     */
    private static final String PAGE_JSON = "{\"items\":[{\"id\":\"generic\",\"metadata\":{\"curie\":\"c1\"},\"content\":["
            + "{\"view\":\"headline\",\"data\":{\"text\":\"Volcanoes\"}},"
            + "{\"view\":\"text\",\"data\":{\"html\":\"<p>Magma rises.</p>\"}}]}]}";

    /**
     * Returns the page passed to success, or null if no callback ran before adapt returned, since
     * page[0] is read straight after the call.
     */
    private ContainerPageViewModel adapt(String json) {
        // The component map is built over a fresh ComponentViewModelFactoryRegistry with fixed
        // string arguments, and nothing is shared between tests.
        DailyDropComponentViewModelMap componentMap = new DailyDropComponentViewModelMap(new ComponentViewModelFactoryRegistry(),
                "https://example.test/promo/", "https://example.test/share/", "shared", "page", "VerticalScrollingListPage");
        // A one-element array lets the anonymous callback store its result in a variable that is
        // effectively final.
        final ContainerPageViewModel[] page = new ContainerPageViewModel[1];
        new VerticalCardStreamPageViewModelAdapter(new BrandAdapter(), componentMap).adapt(json.getBytes(StandardCharsets.UTF_8), new PageViewModelAdapter.Callback() {
            @Override
            public void success(PageViewModel pageViewModel) {
                page[0] = (ContainerPageViewModel) pageViewModel;
            }

            @Override
            public void failure() {
                // fail throws an AssertionError from inside the callback, so a page that cannot be
                // adapted ends the test at once.
                fail("page JSON not adapted");
            }
        });
        return page[0];
    }

    @Test
    public void cardStreamPageRendersGenericContainerWithItsComponentsBound() {
        ContainerPageViewModel page = adapt(PAGE_JSON);
        assertEquals(1, page.getContainerCount());

        ContainerViewRecyclerAdapter adapter = new ContainerViewRecyclerAdapter(page);
        FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());
        // The view type the adapter reports for position 0 picks which holder is created, and
        // binding then uses that same position.
        ContainerViewHolder holder = adapter.onCreateViewHolder(parent, adapter.getItemViewType(0));
        adapter.onBindViewHolder(holder, 0);

        // The container may be nested inside card views, so the holder's whole tree is searched
        // rather than the root view being cast.
        GenericContainerView container = findGenericContainer(holder.itemView);
        assertNotNull("the card holds the generic container", container);
        assertEquals(2, container.getChildCount());
        HeadlineComponentView headline = (HeadlineComponentView) container.getChildAt(0);
        assertEquals("Volcanoes", ((TextView) headline.findViewById(R.id.headlineTextView)).getText().toString());
        ParagraphComponentView paragraph = (ParagraphComponentView) container.getChildAt(1);
        // trim drops the whitespace that turning the HTML paragraph into text may leave around
        // "Magma rises.".
        assertEquals("Magma rises.", paragraph.getText().toString().trim());

        // Rebinding a recycled card replaces its components instead of stacking them.
        adapter.onBindViewHolder(holder, 0);
        // Still two children after a second bind of the same holder, not four.
        assertEquals(2, container.getChildCount());
    }

    @Test
    public void containerTypeWithoutViewFactoryIsRefused() {
        ContainerPageViewModel page = adapt(PAGE_JSON);
        // The JSON gave one container at position 0, so this model of an unregistered type sits at
        // position 1.
        page.addContainerModel(new GenericContainerViewModel("no-such-card", 2, 99L, null, null));
        ContainerViewRecyclerAdapter adapter = new ContainerViewRecyclerAdapter(page);
        try {
            adapter.getItemViewType(1);
            fail("an unregistered container type must not render");
        } catch (IllegalStateException expected) {
            // The exception's message must name the missing type so that the failure can be traced
            // to it.
            assertTrue(expected.getMessage().contains("no-such-card"));
        }
    }

    /**
     * Depth-first and pre-order: the view itself is checked before its children, the first match
     * in child order wins, and null comes back when no view matches.
     */
    private static GenericContainerView findGenericContainer(android.view.View view) {
        if (view instanceof GenericContainerView) {
            return (GenericContainerView) view;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                GenericContainerView found = findGenericContainer(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
