/*
 * Measures the padding that PaddingCalculator sets on a FrameLayout for an exact width spec,
 * converting dp to pixels with the display's density. Widths of 414dp and 415dp sit on either side
 * of the threshold, and the wide case also checks the top and bottom padding taken from dimension
 * resources.
 */
package uk.co.quarator.maf.card;

import static org.junit.Assert.assertEquals;

import android.content.res.Resources;
import android.view.View;
import android.widget.FrameLayout;

import org.robolectric.RuntimeEnvironment;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import uk.co.quarator.maf.R;

/**
 * The 12-column grid: ghost columns of padding only from 415dp wide, 8dp sides below that.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PaddingCalculatorTest {

    /**
     * The view whose padding the tests read after each layOut call.
     */
    private final FrameLayout view = new FrameLayout(RuntimeEnvironment.getApplication());

    private void layOut(int widthDp) {
        float density = view.getResources().getDisplayMetrics().density;
        // The width is passed as an EXACTLY spec in pixels. The int cast truncates, matching how
        // the expected values are truncated.
        new PaddingCalculator(2).setPadding(view, View.MeasureSpec.makeMeasureSpec((int) (widthDp * density), View.MeasureSpec.EXACTLY));
    }

    @Test
    public void narrowLayoutsGetTheSmallMarginAndNoGhostColumns() {
        // One dp below the threshold, so only the 8dp side margin is expected.
        layOut(414);
        float density = view.getResources().getDisplayMetrics().density;
        assertEquals((int) (8 * density), view.getPaddingLeft());
        assertEquals((int) (8 * density), view.getPaddingRight());
    }

    @Test
    public void wideLayoutsAddGhostColumnsAndTheSaveButtonBelow() {
        layOut(415);
        float density = view.getResources().getDisplayMetrics().density;
        // (415 - 32 - 176) / 12 = 17.25; 2 * (16 + 17.25) + 16 = 82.5dp
        assertEquals((int) (82.5f * density), view.getPaddingLeft());
        assertEquals((int) (82.5f * density), view.getPaddingRight());
        Resources res = view.getResources();
        // The top padding is the card spacing, and the bottom adds the save button's height so the
        // last card is not hidden behind it.
        assertEquals((int) res.getDimension(R.dimen.card_vertical_spacing), view.getPaddingTop());
        assertEquals((int) (res.getDimension(R.dimen.card_vertical_spacing) + res.getDimension(R.dimen.deck_save_button_height)), view.getPaddingBottom());
    }
}
