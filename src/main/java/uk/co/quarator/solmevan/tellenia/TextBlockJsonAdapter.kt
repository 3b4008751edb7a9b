package uk.co.quarator.solmevan.tellenia

import app.core.util.a0_2
import app.core.util.l_2
import app.core.util.o_2
import app.core.util.p_2
import fe.e_2

class TextBlockJsonAdapter(
    moshi: a0_2
) : l_2<TextBlock>() {

    val options: o_2 = o_2.p("id", "details")

    val stringAdapter: l_2<String> = moshi.c(String::class.java, emptySet(),
        "id")

    /**
     * details is a nested object read through its own adapter, not field by field here.
     */
    val detailsAdapter: l_2<TextDetails> = moshi.c(TextDetails::class.java,
        emptySet(), "details")

    /**
     * An explicit null fails as soon as it is read; an absent field fails only after the whole
     * object has been read.
     */
    override fun a(reader: p_2): TextBlock {
        reader.d()

        var id: String? = null
        var details: TextDetails? = null

        while (reader.k()) {
            when (reader.y(options)) {
                0 -> id = stringAdapter.a(reader) ?:
                        throw e_2.j("id", "id", reader)
                1 -> details = detailsAdapter.a(reader) ?:
                        throw e_2.j("details", "details", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.D()
                    reader.E()
                }
            }
        }

        reader.j()
        return TextBlock(
            id = id ?: throw e_2.e("id", "id", reader),
            details = details ?: throw e_2.e("details", "details", reader)
        )
    }

    override fun toString(): String {
        // 31 = 21 for the prefix + 9 for TextBlock + 1 for ')'.
        return StringBuilder(31).run {
            append("GeneratedJsonAdapter(").append("TextBlock").append(')')
            toString()
        }
    }
}
