/*
 * List row carrying the text that HeaderViewHolder shows, typed SectionType.HEADER.
 */
package app.deck

class HeaderItem (val text: String) : ListItem(SectionType.HEADER)
