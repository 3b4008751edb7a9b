/*
 * Renders text that contains ${key} placeholders. The text between placeholders goes to an
 * HtmlTextBuilder as HTML. Each placeholder whose key matches an ImageInfo becomes a span over the
 * image's alt text, with a transparent, pre-sized drawable and the image URL. An unmatched key is
 * kept as plain text. The built spannable is set once, at the end.
 */
package uk.co.quarator.solmevan.view.imageinline;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;

import textformat.InlineImageConfig;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.imagespan.InlineImageSpan;
import app.imagespan.SpannableTextView;
import app.imagespan.ImageInfo;
import app.imagespan.HtmlTextBuilder;

public class ImageInlineTextView extends SpannableTextView {

    public ImageInlineTextView(Context context, AttributeSet set) {
        super(context, set);
    }

    public final void setTextWithInlineImages(String rawText, ArrayList<ImageInfo> iis) {
        DisplayMetrics dm = getResources().getDisplayMetrics();

        InlineImageConfig config = new InlineImageConfig(dm, 0);
        HtmlTextBuilder builder = new HtmlTextBuilder(config);

        // Group 2 captures a key of one or more word characters. "${logo}" yields logo, while
        // "${a-b}" does not match and stays in the HTML text.
        String regex = "(\\$\\{)([\\w]+)(\\})";
        Pattern ptn = Pattern.compile(regex);
        Matcher m = ptn.matcher(rawText);
        int lastIndex = 0;
        while (m.find()) {
            int start = m.start();
            // Text before the first placeholder, and between placeholders, goes through
            // appendHtml; nothing is appended for adjacent placeholders.
            if (lastIndex < start) {
                String part = rawText.substring(lastIndex, start);
                builder.appendHtml(part);
            }
            String key = m.group(2);
            ImageInfo info = null;
            // A linear search in which the first ImageInfo with an equal key wins, so duplicates
            // after it are ignored; a null list throws here.
            for (ImageInfo ii : iis) {
                if (ii.key.equals(key)) {
                    info = ii;
                    break;
                }
            }
            InlineImageConfig builderConfig = builder.formatter;
            if (info == null) {
                // Unknown placeholder: keep its key as plain text
                builder.builder.append(key);
            } else {
                // The surrounding spaces keep the image apart from neighbouring words.
                builder.builder.append(" ");
                DisplayMetrics metrics = (DisplayMetrics) builderConfig.displayMetrics;
                String placeholder = info.altText;
                SpannableString image = new SpannableString(placeholder);
                // Transparent drawable at 95% of the image's size until the image is shown
                ColorDrawable drawable = new ColorDrawable(0);
                // Each size is converted from dp to pixels, truncated, then scaled and truncated
                // again. For example, 100 dp at density 2 gives 200 px, then 190.
                drawable.setBounds(0, 0,
                        (int) ((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, info.width, metrics) * 0.95),
                        (int) ((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, info.height, metrics) * 0.95));
                int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, builderConfig.padding, metrics);
                // The span covers the whole alt text, which stays in the underlying string.
                // InlineImageSpan receives the URL, the placeholder drawable, the padding
                // converted to pixels and the display metrics.
                image.setSpan(new InlineImageSpan(info.url, drawable, padding, metrics), 0, placeholder.length(),
                        Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                builder.builder.append(image);
                builder.builder.append(" ");
            }
            // lastIndex moves past each placeholder, so its ${...} characters are never copied
            // into the output.
            lastIndex = m.end();
        }

        // This is the text after the last placeholder, or the whole string when there are no
        // placeholders.
        if (lastIndex < rawText.length()) {
            String postPart = rawText.substring(lastIndex);
            builder.appendHtml(postPart);
        }
        setText(builder.builder, BufferType.SPANNABLE);
    }

}
