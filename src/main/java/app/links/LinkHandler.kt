package app.links

/**
 * Something that opens the links of an article's cells (UrlRouter routes them by address).
 */
interface LinkHandler
