package uk.co.quarator.solmevan.tellenia

import app.holder.AppConfig
import app.core.util.a0_2
import app.core.util.l_2
import app.core.util.o_2
import app.core.util.p_2
import fe.e_2

class TableRowJsonAdapter(
    moshi: a0_2
) : l_2<TableRow>() {

    /**
     * The index in this list selects the when branch: 0 is type, 1 is cells.
     */
    val options: o_2 = o_2.p("type", "cells")

    val stringAdapter: l_2<String> = moshi.c(String::class.java, emptySet(),
        "type")

    val listAdapter: l_2<List<String>> =
        moshi.c(AppConfig.newParameterizedType(String::class.java), emptySet(), "cells")

    /**
     * Nulls and missing names both throw, at different points. Unrecognised names are skipped, and
     * a repeated name overwrites the earlier value.
     */
    override fun a(reader: p_2): TableRow {
        reader.d()

        var type: String? = null
        var cells: List<String>? = null

        while (reader.k()) {
            when (reader.y(options)) {
                0 -> type = stringAdapter.a(reader) ?:
                        throw e_2.j("type", "type", reader)
                1 -> cells = listAdapter.a(reader) ?:
                        throw e_2.j("cells", "cells", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.D()
                    reader.E()
                }
            }
        }

        reader.j()
        return TableRow(
            type = type ?: throw e_2.e("type", "type", reader),
            cells = cells ?: throw e_2.e("cells", "cells", reader)
        )
    }

    override fun toString(): String {
        // 30 = 21 prefix characters + 8 for the name + 1 for ')'.
        return StringBuilder(30).run {
            append("GeneratedJsonAdapter(").append("TableRow").append(')')
            toString()
        }
    }
}
