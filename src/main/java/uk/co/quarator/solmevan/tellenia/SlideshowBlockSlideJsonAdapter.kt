package uk.co.quarator.solmevan.tellenia

import app.core.util.a0_2
import app.core.util.l_2
import app.core.util.o_2
import app.core.util.p_2
import fe.e_2

class SlideshowBlockSlideJsonAdapter(
    moshi: a0_2
) : l_2<SlideshowBlockSlide>() {

    /**
     * Each name's position here is the index the when branches match, so reordering these names
     * means reordering the branches.
     */
    val options: o_2 = o_2.p("pid", "title", "caption", "imageUrl", "shortSynopsis", "aspectRatio")

    val stringAdapter: l_2<String> = moshi.c(String::class.java, emptySet(),
        "pid")

    val doubleAdapter: l_2<Double> = moshi.c(Double::class.java, emptySet(),
        "aspectRatio")

    /**
     * Every field is required. An explicit null throws at once, and a name never seen throws after
     * the loop. A repeated name keeps its last value.
     */
    override fun a(reader: p_2): SlideshowBlockSlide {
        reader.d()

        var pid: String? = null
        var title: String? = null
        var caption: String? = null
        var imageUrl: String? = null
        var shortSynopsis: String? = null
        var aspectRatio: Double? = null

        while (reader.k()) {
            when (reader.y(options)) {
                0 -> pid = stringAdapter.a(reader) ?: throw e_2.j("pid", "pid",
                    reader)
                1 -> title = stringAdapter.a(reader) ?:
                        throw e_2.j("title", "title", reader)
                2 -> caption = stringAdapter.a(reader) ?:
                        throw e_2.j("caption", "caption", reader)
                3 -> imageUrl = stringAdapter.a(reader) ?:
                        throw e_2.j("imageUrl", "imageUrl", reader)
                4 -> shortSynopsis = stringAdapter.a(reader) ?:
                        throw e_2.j("shortSynopsis", "shortSynopsis", reader)
                // aspectRatio is the only field that is not a string, so it uses its own adapter.
                5 -> aspectRatio = doubleAdapter.a(reader) ?:
                        throw e_2.j("aspectRatio", "aspectRatio", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.D()
                    reader.E()
                }
            }
        }
        reader.j()
        return SlideshowBlockSlide(
            pid = pid ?: throw e_2.e("pid", "pid", reader),
            title = title ?: throw e_2.e("title", "title", reader),
            caption = caption ?: throw e_2.e("caption", "caption", reader),
            imageUrl = imageUrl ?: throw e_2.e("imageUrl", "imageUrl", reader),
            shortSynopsis = shortSynopsis
                ?: throw e_2.e("shortSynopsis", "shortSynopsis", reader),
            aspectRatio = aspectRatio
                ?: throw e_2.e("aspectRatio", "aspectRatio", reader)
        )
    }

    override fun toString(): String {
        // Capacity 41 is the exact output length: 21 for the prefix, 19 for the name and 1 for the
        // closing parenthesis.
        return StringBuilder(41).run {
            append("GeneratedJsonAdapter(").append("SlideshowBlockSlide").append(')')
            toString()
        }
    }
}
