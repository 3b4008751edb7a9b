/*
 * Checks two layout rules of the cubit widgets under Robolectric, building each widget directly in
 * a themed context rather than inside a screen. The frame test measures twice, once before and
 * once after changing the ratio. The card test reads the title's line limit under a configured
 * font scale.
 */
package uk.co.quarator.cubit;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.view.ContextThemeWrapper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import uk.co.quarator.cubit.view.contentCard.ContentCardLayout;
import uk.co.quarator.cubit.view.videowall.FixedRatioFrameLayout;
import uk.co.quarator.solmevan.R;

/**
 * The cubit widgets' own rules: a fixed-ratio frame's height from its width, a content card's title
 * lines shrunk at a large font scale.
 */
@RunWith(RobolectricTestRunner.class)
public class CubitWidgetsTest {

    /**
     * Wraps the test application in a Material Components light theme, so each widget is inflated
     * with that theme's attributes.
     */
    private Context context() {
        return new ContextThemeWrapper(RuntimeEnvironment.getApplication(),
                com.google.android.material.R.style.Theme_MaterialComponents_Light);
    }

    @Test
    public void fixedRatioFrameTakesItsHeightFromItsWidth() {
        FixedRatioFrameLayout frame = new FixedRatioFrameLayout(context(), null);
        // A 1080 px exact width with a 100 px at-most height gives a height of 608. The height
        // follows the width and ignores the parent's 100 px limit.
        frame.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.AT_MOST));
        assertEquals(608, frame.getMeasuredHeight());
        // At 4:3 the height becomes 1080 / (4/3) = 810, so the new ratio takes effect on the next
        // measure.
        frame.setAspectRatio(4f / 3f);
        frame.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.AT_MOST));
        assertEquals(810, frame.getMeasuredHeight());
    }

    @Test
    @Config(fontScale = 1.3f)
    public void contentCardShrinksItsTitleLinesAtALargeFontScale() {
        ContentCardLayout card = new ContentCardLayout(context(), null);
        // At font scale 1.3 the title is held to two lines.
        assertEquals(2, ((TextView) card.findViewById(R.id.content_card_title)).getMaxLines());
    }
}
