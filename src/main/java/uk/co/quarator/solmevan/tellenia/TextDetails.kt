package uk.co.quarator.solmevan.tellenia

import app.tellenia.TextContent
import app.core.util.m_2

/**
 * content is required but may be empty; an empty list still builds.
 */
@m_2(generateAdapter = true)
data class TextDetails(
    val content: List<TextContent>,
)
