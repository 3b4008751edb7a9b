package app.imagespan;

import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;

import textformat.InlineImageConfig;

/**
 * Limited subset of text formatting functionality to enable building up simple
 * Html text element by element.
 * Maintains an internal SpannableStringBuilder to receive the formatted text.
 */

public final class HtmlTextBuilder {

    public final InlineImageConfig formatter;
    public final SpannableStringBuilder builder;

    public HtmlTextBuilder(InlineImageConfig formatter) {
        this.builder = new SpannableStringBuilder();
        this.formatter = formatter;
    }

    public final void appendHtml(String html) {
        Spanned spanned;
        // A single leading space is prepended as plain text ahead of the parsed and formatted
        // HTML.
        if (html.startsWith(" ")) {
            // keep the leading space in front of the formatted text
            SpannableStringBuilder withSpace = new SpannableStringBuilder(" ");
            spanned = withSpace;
            withSpace.append(formatter.formatSpanned(Html.fromHtml(html)));
        } else {
            spanned = formatter.formatSpanned(Html.fromHtml(html));
        }
        // Each call appends to the same builder, so text and spans accumulate across calls.
        builder.append(spanned);
    }
}
