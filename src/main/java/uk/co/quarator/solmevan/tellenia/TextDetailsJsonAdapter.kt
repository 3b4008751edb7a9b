package uk.co.quarator.solmevan.tellenia

import app.tellenia.TextContent
import app.holder.AppConfig
import app.core.util.a0_2
import app.core.util.l_2
import app.core.util.o_2
import app.core.util.p_2
import fe.e_2

class TextDetailsJsonAdapter(
    moshi: a0_2
) : l_2<TextDetails>() {

    /**
     * There is only one known name, so any other name falls through to the skip branch.
     */
    val options: o_2 = o_2.p("content")

    val contentAdapter: l_2<List<TextContent>> =
        moshi.c(AppConfig.newParameterizedType(TextContent::class.java), emptySet(),
            "content")

    /**
     * A body without content throws after the loop; content set to null throws immediately.
     */
    override fun a(reader: p_2): TextDetails {
        reader.d()

        var content: List<TextContent>? = null

        while (reader.k()) {
            when (reader.y(options)) {
                0 -> content = contentAdapter.a(reader) ?:
                        throw e_2.j("content", "content", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.D()
                    reader.E()
                }
            }
        }

        reader.j()
        return TextDetails(
            content = content ?: throw e_2.e("content", "content", reader)
        )
    }

    override fun toString(): String {
        // 33 = 21 for the prefix + 11 for TextDetails + 1 for ')'.
        return StringBuilder(33).run {
            append("GeneratedJsonAdapter(").append("TextDetails").append(')')
            toString()
        }
    }
}
