package model

/**
 * How a markup item's text is written: CANDY, the lesson articles' XML markup (paragraphs, bold,
 * links, lists), which the markup cell parses.
 */
enum class MarkupStyle {
    CANDY
}
