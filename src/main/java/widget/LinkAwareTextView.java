/*
 * Keeps only the touches that land on a clickable span and returns false for all others, so those
 * pass to the views behind it. It maps the touch point to a character offset in the laid-out text
 * and uses the normal text view handling only when a link sits at that offset.
 */
package widget;

import android.content.Context;
import android.text.Layout;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * Text view that takes touches only on its links, so a tap elsewhere reaches the views behind it.
 */
public class LinkAwareTextView extends AppTextView {

    public LinkAwareTextView(Context context) {
        super(context);
    }

    public LinkAwareTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LinkAwareTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Text without spans, or text not yet laid out, has no links to hit, so the touch is
        // declined.
        if (!(getText() instanceof Spanned) || getLayout() == null) {
            return false;
        }
        // Converts view coordinates to layout coordinates by removing the padding and adding the
        // scroll: a touch at x=50 with 16 px of left padding and no scroll maps to 34.
        int x = (int) event.getX() - getTotalPaddingLeft() + getScrollX();
        int y = (int) event.getY() - getTotalPaddingTop() + getScrollY();
        Layout layout = getLayout();
        int offset = layout.getOffsetForHorizontal(layout.getLineForVertical(y), x);
        ClickableSpan[] links = ((Spanned) getText()).getSpans(offset, offset, ClickableSpan.class);
        // The super call runs only when a link was found, because the && short-circuits, so
        // ordinary text never consumes the event.
        return links.length > 0 && super.onTouchEvent(event);
    }
}
