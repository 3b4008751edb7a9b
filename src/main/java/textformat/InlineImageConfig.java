package textformat;

import android.text.SpannedString;
import android.text.Spanned;
import android.util.DisplayMetrics;

import textutil.CharSequences;

/**
 * Settings for text with inline images: the display metrics that convert image sizes from dp, and
 * the padding (in dp) around each image.
 */
public final class InlineImageConfig {
    public final DisplayMetrics displayMetrics;
    public final int padding;

    public InlineImageConfig(DisplayMetrics displayMetrics, int padding) {
        this.displayMetrics = displayMetrics;
        this.padding = padding;
    }

    /**
     * Parsed HTML with the surrounding whitespace removed, spans kept.
     */
    public Spanned formatSpanned(Spanned spanned) {
        return new SpannedString(CharSequences.trim(spanned));
    }
}
