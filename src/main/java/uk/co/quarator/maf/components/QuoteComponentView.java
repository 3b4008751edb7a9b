/*
 * Shows a quotation with its author and an optional profession line, all looked up in the inflated
 * layout. The quote text gets coloured, tappable links from LinkBuilder in the same way paragraphs
 * do. The profession line can be hidden and is shown again whenever a profession is set.
 */
package uk.co.quarator.maf.components;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import uk.co.quarator.maf.R;
import uk.co.quarator.maf.utils.LinkBuilder;

public class QuoteComponentView extends LinearLayout implements ComponentView {

    private TextView text;
    private TextView author;
    private TextView profession;

    public QuoteComponentView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public QuoteComponentView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public View getView() {
        return this;
    }

    public void hideProfession() {
        // Uses GONE so the hidden profession takes no space in the layout.
        profession.setVisibility(GONE);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        text = (TextView) findViewById(R.id.quote_text);
        author = (TextView) findViewById(R.id.quote_author);
        // All three children are found here, so none of the setters work before inflation.
        profession = (TextView) findViewById(R.id.quote_profession);
    }

    public void setAuthor(String formattedAuthor) {
        this.author.setText(formattedAuthor);
    }

    public void setProfession(String formattedProfession) {
        // Makes the line visible again, so a row that was hidden earlier reappears once it has a
        // profession.
        this.profession.setVisibility(VISIBLE);
        this.profession.setText(formattedProfession);
    }

    public void setQuoteText(CharSequence formattedQuote, int linkColor, ContainerMetadata containersMetadata) {
        // Link spans are built from the quote and the container metadata before being placed in
        // the text view.
        SpannableStringBuilder spannableString = LinkBuilder.build(formattedQuote, containersMetadata);
        text.setLinkTextColor(linkColor);
        text.setText(spannableString);
        // Needed so the link spans react to taps.
        text.setMovementMethod(LinkMovementMethod.getInstance());
    }
}
