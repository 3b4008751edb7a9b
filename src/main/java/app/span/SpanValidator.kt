/*
 * Single-argument function whose invoke always throws IllegalStateException and so never returns.
 * The companion keeps one shared instance created with arity 1.
 */
package app.span

import app.intent.ErrorEventSender
import app.markup.ClickableText
import kotlin.jvm.internal.Lambda

class SpanValidator(arity: Int) : Lambda<Nothing>(arity), kotlin.jvm.functions.Function1<ClickableText, Nothing> {

    // Every span is rejected.
    override fun invoke(span: ClickableText): Nothing {
        throw IllegalStateException("null" + " must extend from :" + ErrorEventSender::class)
    }

    companion object {
        val instance: SpanValidator = SpanValidator(1)
    }
}
