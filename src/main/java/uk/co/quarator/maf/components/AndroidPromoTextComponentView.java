/*
 * Shows a single promotional text string in a LinearLayout inflated from XML; the text view is
 * bound by id in onFinishInflate, so setText works only after inflation.
 */
package uk.co.quarator.maf.components;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import uk.co.quarator.maf.R;

public class AndroidPromoTextComponentView extends LinearLayout implements PromoTextComponentView {

    private TextView promoText;

    public AndroidPromoTextComponentView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AndroidPromoTextComponentView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        promoText = (TextView) findViewById(R.id.promo_text_view);
        // Replaces any content description the layout gave the text view; setText leaves it
        // unchanged afterwards.
        promoText.setContentDescription("");
    }

    @Override
    public void setText(String promoTextString) {
        promoText.setText(promoTextString);
    }

    @Override
    public View getView() {
        return this;
    }
}
