package app.markup2

/**
 * The text of a markup cell: plain text (Plain) or a parsed article markup (Candy).
 */
sealed interface MarkupText
