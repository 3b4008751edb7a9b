/*
 * Extends the AppCompat text view without changing it: each constructor forwards its arguments to
 * the matching superclass constructor, so layouts can inflate it by class name.
 */
package widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * Text view base of the framework's text components.
 */
public class BaseSectionView extends AppCompatTextView {

    public BaseSectionView(Context context) {
        super(context);
    }

    public BaseSectionView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseSectionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
