/*
 * Displays a block of rich text whose links come from LinkBuilder using the container metadata.
 * Links are coloured with the caller's colour and made tappable through the link movement method.
 * It also supports show and hide and a top margin set by the parent.
 */
package uk.co.quarator.maf.components;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import widget.LinkAwareTextView;

import uk.co.quarator.maf.TopMarginSettable;
import uk.co.quarator.maf.utils.LinkBuilder;

public class ParagraphComponentView extends LinkAwareTextView implements ComponentView, TopMarginSettable {

    public ParagraphComponentView(Context context) {
        this(context, null, 0);
    }

    public ParagraphComponentView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ParagraphComponentView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public View getView() {
        return this;
    }

    public void hide() {
        this.setVisibility(GONE);
    }

    public void setParagraph(CharSequence paragraphText, int linkColor, ContainerMetadata containersMetadata) {
        // LinkBuilder turns the text plus the container metadata into a spannable with link spans;
        // the spans it adds depend on that metadata.
        SpannableStringBuilder htmlSpannableString = LinkBuilder.build(paragraphText, containersMetadata);
        // The colour is set before the text, so the links are drawn with it once the text is set.
        setLinkTextColor(linkColor);
        setText(htmlSpannableString);
        // Without a link movement method the link spans are drawn but do not respond to taps; the
        // same shared instance is used by every view.
        setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    public void setTopMargin(int marginTop) {
        // The cast needs margin-capable layout params from the parent, and reassigning them
        // triggers a new layout.
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) getLayoutParams();
        params.topMargin = marginTop;
        setLayoutParams(params);
    }

    public void show() {
        this.setVisibility(VISIBLE);
    }
}
