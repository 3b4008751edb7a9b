/*
 * Renders two markup cells through the markup delegate and inspects the text views they produce.
 * Each cell wraps parsed markup, and bind creates and binds a view holder for one position. The
 * paragraph's spans are checked for the bold range and the link range. A tap on the link must push
 * the link's address into the subject. The ordered list must come out as numbered lines joined by
 * newlines.
 */
package app.markup;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.graphics.Typeface;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.hannesdorfmann.adapterdelegates4.ListDelegationAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.compat.AppUtils;
import app.markup2.Candy;
import app.markup2.MarkupCellViewModel;
import app.markuptext.LinkText;
import diff.DiffItem;
import io.reactivex.subjects.PublishSubject;

/**
 * A lesson article's markup as its markup cell shows it: bold text, a link whose tap sends its
 * address to the cells' event subject (where the page routes it), numbered list items.
 */
@RunWith(RobolectricTestRunner.class)
public class MarkupAdapterTest {

    @Test
    public void showsMarkupWithItsStylesListsAndLinks() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PublishSubject<Object> events = PublishSubject.create();
        List<Object> sent = new ArrayList<>();
        // Subscribing before any binding catches every value the link pushes. A PublishSubject
        // does not replay, so a later subscriber would see nothing.
        events.subscribe(sent::add);
        ListDelegationAdapter<List<DiffItem>> cells = new ListDelegationAdapter<>(new MarkupAdapter(events, payload -> null));
        List<DiffItem> items = Arrays.asList(
                cell("<paragraph>Give them the <bold>same denominator</bold>. Revise it in the <link><caption>study guide</caption>"
                        + "<url href=\"https://127.0.0.1:8766/solmevan/guides/sg1/revision\"/></link>.</paragraph>"),
                cell("<list type=\"ordered\"><listItem>Find a common denominator</listItem><listItem>Add the numerators</listItem></list>"));
        cells.setItems(items);

        // Cast to Spanned because the style and link spans are read back from the text.
        Spanned paragraph = (Spanned) bind(activity, cells, 0).getText();
        assertEquals("Give them the same denominator. Revise it in the study guide.", paragraph.toString());
        // Index 0 assumes the paragraph holds a single StyleSpan, the bold one.
        StyleSpan bold = paragraph.getSpans(0, paragraph.length(), StyleSpan.class)[0];
        assertEquals(Typeface.BOLD, bold.getStyle());
        // The span must cover just the bold words, since the markup tags leave no characters in
        // the shown text.
        assertEquals("same denominator", paragraph.subSequence(paragraph.getSpanStart(bold), paragraph.getSpanEnd(bold)).toString());
        LinkText link = paragraph.getSpans(0, paragraph.length(), LinkText.class)[0];
        assertEquals("study guide", paragraph.subSequence(paragraph.getSpanStart(link), paragraph.getSpanEnd(link)).toString());
        // onClick is called on the span itself with a throwaway TextView, so no touch dispatch is
        // involved.
        link.onClick(new TextView(activity));
        // The subject is expected to receive the address as a plain String, exactly once.
        assertEquals(Arrays.asList("https://127.0.0.1:8766/solmevan/guides/sg1/revision"), sent);

        // Numbering starts at 1, and the items are separated by a newline with none after the
        // last.
        assertEquals("1. Find a common denominator\n2. Add the numerators", bind(activity, cells, 1).getText().toString());
    }

    private static DiffItem cell(String markup) {
        // Each cell parses its markup string into an XML tree before wrapping it in the cell view
        // model.
        return new MarkupCellViewModel(new Candy(AppUtils.parseXml(markup)), false);
    }

    private static TextView bind(Activity activity, ListDelegationAdapter<List<DiffItem>> cells, int position) {
        // The adapter picks the delegate from the position's view type. The holder's item view is
        // expected to be the TextView itself.
        RecyclerView.ViewHolder holder = cells.createViewHolder(new FrameLayout(activity), cells.getItemViewType(position));
        cells.bindViewHolder(holder, position);
        return (TextView) holder.itemView;
    }
}
