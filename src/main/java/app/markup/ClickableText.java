package app.markup;

import android.text.style.ClickableSpan;

public abstract class ClickableText extends ClickableSpan {
    // The underline the theme gives links (MarkupViewHolder), or null where it gives none.
    public Styling linkStyle;
}
