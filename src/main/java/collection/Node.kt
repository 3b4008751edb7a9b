package collection

/**
 * A node of a parsed article markup: an element (AbstractItemList, its children in order and its
 * attributes) or a run of text (markup.TextNode).
 */
interface Node
