/*
 * Names four form events, each carrying a lowercase string value.
 */
package app.core3

import java.util.Locale

enum class FormEvent(val value: String) {
    FORM_VALIDATION("form_validation"),
    PAGER_NEXT("pager_next"),
    PAGER_PREVIOUS("pager_previous"),
    FORM_SUBMISSION("form_submission");

    override fun toString(): String {
        // Lowercases the constant's name, so PAGER_NEXT prints "pager_next", matching its value.
        return name.lowercase(Locale.ROOT)
    }
}
