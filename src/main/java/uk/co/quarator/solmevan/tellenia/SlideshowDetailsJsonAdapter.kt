package uk.co.quarator.solmevan.tellenia

import app.holder.AppConfig
import app.core.util.a0_2
import app.core.util.l_2
import app.core.util.o_2
import app.core.util.p_2
import fe.e_2

class SlideshowDetailsJsonAdapter(
    moshi: a0_2
) : l_2<SlideshowDetails>() {

    val options: o_2 = o_2.p("title", "slides")

    val stringAdapter: l_2<String> = moshi.c(String::class.java, emptySet(),
        "title")

    /**
     * The type is parameterized over SlideshowBlockSlide, so list elements come back as that type
     * rather than untyped values.
     */
    val listAdapter: l_2<List<SlideshowBlockSlide>> =
        moshi.c(AppConfig.newParameterizedType(SlideshowBlockSlide::class.java), emptySet(),
            "slides")

    /**
     * A value that is present but null throws at once; a missing one throws when the object is
     * built. Duplicate names keep the last value.
     */
    override fun a(reader: p_2): SlideshowDetails {
        reader.d()

        var title: String? = null
        var slides: List<SlideshowBlockSlide>? = null

        while (reader.k()) {
            when (reader.y(options)) {
                0 -> title = stringAdapter.a(reader) ?:
                        throw e_2.j("title", "title", reader)
                1 -> slides = listAdapter.a(reader) ?:
                        throw e_2.j("slides", "slides", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.D()
                    reader.E()
                }
            }
        }

        reader.j()
        return SlideshowDetails(
            title = title ?: throw e_2.e("title", "title", reader),
            slides = slides ?: throw e_2.e("slides", "slides", reader)
        )
    }

    override fun toString(): String {
        // 38 = 21 for the prefix + 16 for the name + 1 for ')'.
        return StringBuilder(38).run {
            append("GeneratedJsonAdapter(").append("SlideshowDetails").append(')')
            toString()
        }
    }
}
