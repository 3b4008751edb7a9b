/*
 * Holds a string as MarkupText; two Plain values are equal when their texts compare equal.
 */
package app.markup2


class Plain(text: String) : MarkupText {
    val text: CharSequence = text

    override fun equals(other: Any?): Boolean = this === other || (other is Plain && text == other.text)

    override fun hashCode(): Int = text.hashCode()

    override fun toString(): String = "Plain(text=$text)"
}
