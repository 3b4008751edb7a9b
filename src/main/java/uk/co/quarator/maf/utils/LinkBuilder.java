/*
 * Copies text into a SpannableStringBuilder and replaces each URLSpan with a ClickableSpan over
 * the same range and flags. A click parses the span's URL and announces an OpenUrlEvent with the
 * given container metadata on the event bus, rather than opening the link directly. Links are
 * drawn without underlines.
 */
package uk.co.quarator.maf.utils;

import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.View;

import java.net.MalformedURLException;
import java.net.URL;

import uk.co.quarator.maf.components.ContainerMetadata;
import uk.co.quarator.maf.eventbus.MAFEventBus;
import uk.co.quarator.maf.events.OpenUrlEvent;

public class LinkBuilder {
    public static SpannableStringBuilder build(CharSequence text, final ContainerMetadata containerMetadata) {
        SpannableStringBuilder builder = new SpannableStringBuilder(text);
        // Spans are collected into an array before the loop, so replacing them inside it does not
        // disturb the iteration.
        URLSpan[] urls = builder.getSpans(0, text.length(), URLSpan.class);

        for (URLSpan span : urls) {
            makeLinkClickable(builder, span, containerMetadata);
        }
        return builder;
    }

    public static void makeLinkClickable(SpannableStringBuilder strBuilder, final URLSpan span,
                                         final ContainerMetadata containerMetadata) {
        int start = strBuilder.getSpanStart(span);
        int end = strBuilder.getSpanEnd(span);
        int flags = strBuilder.getSpanFlags(span);
        ClickableSpan clickable = new ClickableSpan() {
            public void onClick(View view) {
                try {
                    MAFEventBus.getInstance().announce(OpenUrlEvent.event(new URL(span.getURL()), containerMetadata));
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(false);
            }
        };
        strBuilder.setSpan(clickable, start, end, flags);
        // The original URLSpan is removed so that only the bus-driven click handler responds to
        // taps.
        strBuilder.removeSpan(span);
    }
}
