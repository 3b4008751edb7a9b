/*
 * Button subclass that adds no behaviour; it has only the inflation constructors, and the
 * two-argument one passes a default style of 0.
 */
package uk.co.quarator.maf.components;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

public class ShareButton extends Button {

    public ShareButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShareButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
