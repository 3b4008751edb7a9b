package app.tellenia

/**
 * An entry of a text block: markup, a list or a table, by its "type" in the article JSON; a type
 * the app does not know reads as UnknownTextContent.
 */
abstract class TextContent
