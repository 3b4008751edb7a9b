package markup

import collection.Node

/**
 * A run of text of an article markup, copied out of the parser's buffer.
 */
class TextNode(characters: CharArray, start: Int, length: Int) : Node {
    val text = String(characters, start, length)
}
