package app.markuptext

import android.content.Context
import android.graphics.Typeface
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.StyleSpan
import android.view.View
import app.markup.ClickableText
import app.textbuilder.TextBuilderState
import blocks.UrlElement
import collection.AbstractItemList
import collection.Node
import inline.BoldElement
import inline.CrossheadElement
import inline.HeadingElement
import inline.ItalicElement
import inline.LinkElement
import inline.ListElement
import inline.ListItemElement
import inline.ParagraphElement
import inline.SubheadingElement
import markup.TextNode

/**
 * A link of an article markup: its text is the link's caption, a tap hands its address to
 * [onLink] (set by the cell that shows it).
 */
class LinkText(val url: String) : ClickableText() {
    var onLink: ((String) -> Unit)? = null

    override fun onClick(widget: View) {
        onLink?.invoke(url)
    }
}

/**
 * The text an article markup shows: paragraphs and headings end in a line break, bold, italic and
 * headings are styled, a link shows its caption as a [LinkText] to its url's href, a list item
 * starts with its number ("1. ") in an ordered list and a bullet otherwise. Other elements show
 * their children's text.
 */
fun Node.buildText(context: Context, state: TextBuilderState): CharSequence {
    val builder = SpannableStringBuilder()
    append(builder, state)
    // The last block's line break is not shown.
    while (builder.isNotEmpty() && builder[builder.length - 1] == '\n') {
        builder.delete(builder.length - 1, builder.length)
    }
    return builder
}

private fun Node.append(builder: SpannableStringBuilder, state: TextBuilderState) {
    if (this is TextNode) {
        builder.append(text)
        return
    }
    val element = this as AbstractItemList
    val start = builder.length
    when (element) {
        is LinkElement -> {
            val url = element.itemsList.filterIsInstance<UrlElement>().firstOrNull()
                ?.itemIndex?.get("href") as String?
            element.itemsList.filter { it !is UrlElement }.forEach { (it as Node).append(builder, state) }
            if (url != null) {
                builder.setSpan(LinkText(url), start, builder.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
            return
        }
        is ListElement -> state.listNumbers.add(if (element.itemIndex["type"] == "ordered") 1 else 0)
        is ListItemElement -> {
            val numbers = state.listNumbers
            val number = numbers.lastOrNull() ?: 0
            if (number > 0) {
                builder.append("$number. ")
                numbers[numbers.size - 1] = number + 1
            } else {
                builder.append("\u2022 ")
            }
        }
        else -> {}
    }
    element.itemsList.forEach { (it as Node).append(builder, state) }
    when (element) {
        is BoldElement, is HeadingElement, is SubheadingElement, is CrossheadElement ->
            builder.setSpan(StyleSpan(Typeface.BOLD), start, builder.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        is ItalicElement ->
            builder.setSpan(StyleSpan(Typeface.ITALIC), start, builder.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        is ListElement -> state.listNumbers.removeAt(state.listNumbers.size - 1)
        else -> {}
    }
    when (element) {
        is ParagraphElement, is HeadingElement, is SubheadingElement, is CrossheadElement,
        is ListItemElement -> builder.append("\n")
        else -> {}
    }
}
