package uk.co.quarator.solmevan.tellenia

import app.tellenia.TextContent
import app.core.util.m_2

/**
 * Both properties are required constructor parameters with no defaults; items may be empty.
 */
@m_2(generateAdapter = true)
data class TextList(
    val ordered: Boolean,
    val items: List<TextContent>
) : TextContent()
