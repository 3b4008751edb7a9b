package app.core.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import imaging.ImageTransformer;
import uk.co.quarator.rubik.usecases.model.ExactWidth;
import uk.co.quarator.rubik.usecases.model.ImageSizingMethod;
import uk.co.quarator.rubik.usecases.model.Legacy;
import uk.co.quarator.rubik.usecases.model.NoWidth;
import uk.co.quarator.rubik.usecases.model.SpecificWidths;
import uk.co.quarator.rubik.usecases.model.WidthMultipleOf;

/**
 * The URL a lesson article's image cell asks for at a width, by the image's sizing method.
 */
@RunWith(RobolectricTestRunner.class)
public class ImageSizingTest {

    private String sized(ImageSizingMethod method, int width, String url) {
        return new VariantHolder(new ImageTransformer(RuntimeEnvironment.getApplication()), method)
                .sizeUrlForWidth(width, url);
    }

    @Test
    public void sizesTheUrlByTheImagesSizingMethod() {
        assertEquals("https://img/500/a.jpg", sized(new ExactWidth("$w"), 500, "https://img/$w/a.jpg"));
        // the smallest listed width above the requested one, else the smallest listed
        SpecificWidths widths = new SpecificWidths("$w", Arrays.asList(240, 480, 960));
        assertEquals("https://img/960/a.jpg", sized(widths, 500, "https://img/$w/a.jpg"));
        assertEquals("https://img/240/a.jpg", sized(widths, 1200, "https://img/$w/a.jpg"));
        // the next multiple strictly above the width
        assertEquals("https://img/300/a.jpg", sized(new WidthMultipleOf("$w", 100, null, null), 250, "https://img/$w/a.jpg"));
        assertEquals("https://img/400/a.jpg", sized(new WidthMultipleOf("$w", 100, null, null), 300, "https://img/$w/a.jpg"));
        // legacy URLs: a 16:9 recipe, a supported width, none when no width is expected
        assertEquals("https://img/992x558/a.jpg", sized(new Legacy(true, null), 1000, "https://img/$recipe/a.jpg"));
        assertEquals("https://img/640/a.jpg",
                sized(new Legacy(true, Arrays.asList(320, 640, 1024)), 500, "https://img/{width}/a.jpg"));
        assertEquals("https://img/1024/a.jpg",
                sized(new Legacy(true, Arrays.asList(320, 640, 1024)), 2000, "https://img/{width}/a.jpg"));
        assertEquals("https://img/{width}/a.jpg", sized(new Legacy(false, null), 500, "https://img/{width}/a.jpg"));
        assertEquals("https://img/$w/a.jpg", sized(NoWidth.INSTANCE, 500, "https://img/$w/a.jpg"));
    }
}
