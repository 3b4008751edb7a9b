package uk.co.quarator.rubik.usecases.model

import androidx.annotation.Keep
import model.MarkupStyle as ProgrammeAdapter

/**
 * Markup is a **text** content item with a context and a markup type.
 */
@Keep
data class Markup constructor(val text: String, val context: String, val markupType: ProgrammeAdapter) : ContentItem {
    /**
     * The markup type prints through ProgrammeAdapter's own toString, and the text is printed in
     * full without truncation.
     */
    override fun toString(): String = "Markup(text=$text, context=$context, markupType=$markupType)"
}
