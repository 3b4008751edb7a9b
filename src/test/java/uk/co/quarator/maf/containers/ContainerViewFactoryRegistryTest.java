package uk.co.quarator.maf.containers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import org.robolectric.RuntimeEnvironment;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import uk.co.quarator.maf.R;
import uk.co.quarator.maf.containers.gallery.GalleryContainerView;

/**
 * Container kinds: types are keyed by name and rendering options, an unknown kind has no view, and
 * a gallery card gets its component margins from the margin presenter on measure.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ContainerViewFactoryRegistryTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void unknownTypeOrOtherRenderingOptionsHaveNoView() {
        ContainerViewFactoryRegistry registry = new ContainerViewFactoryRegistry();
        assertTrue(registry.knownViewContainerTypes().contains(new ContainerViewType("bbc-gallery", ContainerViewRenderingOptions.CARD)));
        try {
            registry.createContainerView(context, new ContainerViewType("bbc-gallery", ContainerViewRenderingOptions.NONE));
            fail("a type registered with CARD is unknown with NONE");
        } catch (NullPointerException expected) {
            // no factory for that key
        }
        try {
            registry.createContainerView(context, new ContainerViewType("no-such-card", ContainerViewRenderingOptions.CARD));
            fail("an unknown type has no view");
        } catch (NullPointerException expected) {
            // no factory for that key
        }
    }

    @Test
    public void galleryCardMarginsFollowTheVisibleNeighbours() {
        GalleryContainerView gallery = (GalleryContainerView) new ContainerViewFactoryRegistry()
                .createContainerView(context, new ContainerViewType("bbc-gallery", ContainerViewRenderingOptions.CARD));
        new FrameLayout(context).addView(gallery, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        View contributor = gallery.findViewById(R.id.gallery_contributor);
        contributor.setVisibility(View.GONE);

        gallery.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));

        Resources res = context.getResources();
        // first visible view: paired with nothing above it
        assertEquals(res.getDimensionPixelSize(R.dimen.topmargin_headline_top), topMargin(gallery, R.id.gallery_headline));
        // image below a headline: no rule for the pair, so the default
        assertEquals(res.getDimensionPixelSize(R.dimen.topmargin_default), topMargin(gallery, R.id.gallery_image));
        // the hidden contributor is skipped: the attribution pairs with the paragraph
        assertEquals(res.getDimensionPixelSize(R.dimen.topmargin_attribution_paragraph), topMargin(gallery, R.id.gallery_attribution));
        // the image is the last visible view that takes a bottom margin
        assertEquals(res.getDimensionPixelSize(R.dimen.bottommargin_image),
                ((ViewGroup.MarginLayoutParams) gallery.findViewById(R.id.gallery_image).getLayoutParams()).bottomMargin);
    }

    private static int topMargin(View container, int id) {
        return ((ViewGroup.MarginLayoutParams) container.findViewById(id).getLayoutParams()).topMargin;
    }
}
