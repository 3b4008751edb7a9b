/*
 * Computes card padding in pixels. Horizontal padding comes from the measured width in
 * density-independent units and is split into two width buckets. Vertical padding comes from
 * dimension resources. setPadding replaces all four sides, while setWidthPadding changes only left
 * and right and keeps the view's current top and bottom.
 */
package uk.co.quarator.maf.card;

import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;

import uk.co.quarator.maf.R;
import uk.co.quarator.maf.log.BBCLog;

public class PaddingCalculator {
    private static final String TAG = "PaddingCalculator";

    /**
     * Grid columns added to each side, used only in the wide bucket; CardView passes 2.
     */
    private final float ghostColumnsForPadding;


    public PaddingCalculator(float ghostColumnsForPadding) {
        this.ghostColumnsForPadding = ghostColumnsForPadding;
    }

    /**
     * Takes a width in dp and returns dp. Below 415 the ghost columns are zero, so the result is
     * the margin alone: 360 gives 8. At 600 with 2 ghost columns: (600 - 32 - 176) / 12 = 32.67,
     * plus 16 gives a grid space of 48.67, and 2 * 48.67 + 16 = 113.3.
     */
    private float getHorizontalPadding(float width) {
        float campaignMargin;
        float ghostColumns;

        if (width >= 415.0f) {
            ghostColumns = ghostColumnsForPadding;
            campaignMargin = 16;
            BBCLog.i(TAG, "Bucket 2");
        } else {
            ghostColumns = 0;
            campaignMargin = 8;
            BBCLog.i(TAG, "Bucket 1");
        }

        final float stepSize = 16.0f;
        final float numberOfColumns = 12.0f;
        final float columnSize = 72 + 32 + 72;
        final float magicAdjustment = (width - (2 * campaignMargin) - columnSize) / numberOfColumns;

        float gridSpaceSize = stepSize + magicAdjustment;
        return (ghostColumns * gridSpaceSize) + campaignMargin;
    }


    private float getVerticalPaddingBottom(Resources resources) {
        final float topPadding = getVerticalPaddingTop(resources);
        final float saveButtonHeight = resources.getDimension(R.dimen.deck_save_button_height);

        return topPadding + saveButtonHeight;
    }

    private float getVerticalPaddingTop(Resources resources) {
        return resources.getDimension(R.dimen.card_vertical_spacing);
    }

    public void setPadding(ViewGroup view, int widthMeasureSpec) {

        int width = View.MeasureSpec.getSize(widthMeasureSpec);
        // The pixel width is divided by density to get dp, and the dp result is scaled back to
        // pixels. With density 2 the 113.3 dp above becomes 226.7 px, which the int cast below
        // truncates to 226.
        float paddingLeftRight = getHorizontalPadding(width / view.getResources().getDisplayMetrics().density) * view.getResources().getDisplayMetrics().density;
        float paddingTop = getVerticalPaddingTop(view.getResources());
        float paddingBottom = getVerticalPaddingBottom(view.getResources());

        view.setPadding((int)paddingLeftRight, (int)paddingTop, (int)paddingLeftRight, (int)paddingBottom);

    }

    public void setWidthPadding(ViewGroup view, int widthMeasureSpec) {
        int width = View.MeasureSpec.getSize(widthMeasureSpec);
        float paddingLeftRight = getHorizontalPadding(width / view.getResources().getDisplayMetrics().density) * view.getResources().getDisplayMetrics().density;
        view.setPadding((int)paddingLeftRight, view.getPaddingTop(), (int)paddingLeftRight, view.getPaddingBottom());
    }
}
