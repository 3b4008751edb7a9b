package uk.co.quarator.maf.utils.views;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

/**
 * To use this button in xml, just reference it with package name
 * with uk.co.quarator.maf.utils.views.CTAButton
 */
public class CTAButton extends AppCompatButton {

    /**
     * The chained constructors end by passing null attributes and default style 0 to the
     * superclass.
     */
    public CTAButton(Context context) {
        this(context, null);
    }

    public CTAButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CTAButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

	/**
	 * Alias for setText taking a String.
	 */
	public void setCTAText(String text) {
		this.setText(text);
	}
}
