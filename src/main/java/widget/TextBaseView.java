/*
 * Adds nothing to AppCompatTextView; its three constructors mirror the superclass ones, so the
 * view can be built in code or inflated from XML, with or without a style.
 */
package widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * Text view base of the framework's text components.
 */
public class TextBaseView extends AppCompatTextView {

    public TextBaseView(Context context) {
        super(context);
    }

    public TextBaseView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TextBaseView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
