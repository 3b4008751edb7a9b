package markup;

import java.util.HashMap;

import kotlin.Lazy;
import kotlin.LazyKt;

import blocks.AltTextElement;
import blocks.CellElement;
import blocks.CommentElement;
import blocks.DetailElement;
import blocks.DocumentLinkElement;
import blocks.EventElement;
import blocks.PullOutElement;
import blocks.RowElement;
import blocks.TableElement;
import blocks.UrlElement;

import inline.BoldElement;
import inline.CrossheadElement;
import inline.HeadingElement;
import inline.ItalicElement;
import inline.LinkElement;
import inline.ListElement;
import inline.ListItemElement;
import inline.ParagraphElement;
import inline.SubheadingElement;

import app.base2.PlayerActionBase;
import app.base2.PlayerEventBase;
import app.base2.PlayerMetricBase;
import app.base2.PlayerStateBase;

public final class MarkupTagRegistry {
    public final Lazy tagNames = LazyKt.lazy(PullParserProvider.instance);
    /**
     * Raw map from tag name to class. Looking up a name that was never registered returns null.
     */
    public final HashMap tagClasses = new HashMap();

    /**
     * Arguments are class then name, the reverse of the map's key-value order.
     */
    public final void register(Class tagClass, String tagName) {
        this.tagClasses.put(tagName, tagClass);
    }

    /**
     * Registration order matters only when names repeat. None repeat here, so each of the 26 names
     * maps to exactly one class.
     */
    public MarkupTagRegistry() {
        register(HeadingElement.class, "heading");
        register(SubheadingElement.class, "subheading");
        register(CrossheadElement.class, "crosshead");
        register(ParagraphElement.class, "paragraph");
        register(BoldElement.class, "bold");
        register(ItalicElement.class, "italic");
        register(LinkElement.class, "link");
        register(UrlElement.class, "url");
        register(PlayerStateBase.class, "caption");
        register(AltTextElement.class, "altText");
        register(ListElement.class, "list");
        register(ListItemElement.class, "listItem");
        register(TableElement.class, "table");
        register(RowElement.class, "row");
        register(CellElement.class, "cell");
        register(CellElement.class, "footer");
        register(CellElement.class, "header");
        register(PullOutElement.class, "pullOut");
        register(DetailElement.class, "detail");
        register(EventElement.class, "event");
        register(CommentElement.class, "comment");
        register(PlayerActionBase.class, "answer");
        register(PlayerStateBase.class, "copyrightHolder");
        register(DocumentLinkElement.class, "documentLink");
        register(PlayerEventBase.class, "path");
        register(PlayerMetricBase.class, "question");
    }
}
