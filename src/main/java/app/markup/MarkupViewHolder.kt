/*
 * Shows one markup cell's text in a TextView and makes its clickable spans respond. The link style
 * is read from the theme once per holder; each setMarkupText call copies the text into a
 * SpannableStringBuilder, gives every ClickableText span that style, routes LinkText taps to the
 * given observer and picks the movement method to match.
 */
package app.markup

import android.text.SpannableStringBuilder
import android.text.method.ArrowKeyMovementMethod
import android.text.method.LinkMovementMethod
import android.util.TypedValue
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.markuptext.LinkText
import io.reactivex.Observer
import io.reactivex.disposables.CompositeDisposable as DisposableBag
import uk.co.quarator.solmevan.R

class MarkupViewHolder(
    val layout: TextView,
    val intentFactory: (Any) -> Any?) : RecyclerView.ViewHolder(layout) {
    /**
     * Non-null only when the theme defines both the underline colour and weight; if either is
     * missing, every link gets null.
     */
    private val linkStyle = run {
        val attr = TypedValue()
        // The same TypedValue serves both lookups, so the colour is copied into underlineColor
        // before the weight lookup overwrites it.
        val underlineColor = if (layout.context.theme
                .resolveAttribute(R.attr.markupItemTextLinkUnderlineColor, attr, true))
            attr.data else null
        val context = layout.context
        val resources = context.resources
        val underlineWeight = if (context.theme
                .resolveAttribute(R.attr.markupItemTextLinkUnderlineWeight, attr, true))
			attr.getDimension(resources.displayMetrics) else null
        if (underlineColor != null && underlineWeight != null)
            Styling(
                underlineWeight,
                underlineColor) else null
    }

    val styling = DisposableBag()

    fun setMarkupText(text: CharSequence, observer: Observer<Any>) {
        val spannable = SpannableStringBuilder(text)
        val spans = spannable.getSpans(0, text.length,
            ClickableText::class.java)
        // With no clickable spans the arrow-key movement method is set, so no link taps are
        // handled.
        if (spans.isEmpty()) {
            layout.apply {
                this.text = spannable
                movementMethod = ArrowKeyMovementMethod.getInstance()
            }
            return
        }
        // Every ClickableText span receives linkStyle, which may be null.
        spans.forEach { it.linkStyle = linkStyle }
        // A tapped link's address goes to the cells' event subject.
        for (span in spans) {
            (span as? LinkText)?.onLink = { url ->
                intentFactory(url)
                observer.onNext(url)
            }
        }
        layout.apply {
            this.text = spannable
            movementMethod = LinkMovementMethod.getInstance()
        }
    }
}
