package app.markup;

import android.text.style.ClickableSpan;

public abstract class ClickableText extends ClickableSpan {
}
