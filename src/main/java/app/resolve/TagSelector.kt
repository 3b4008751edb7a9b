/*
 * Models a tag filter as a tree of selectors. OR and AND combine their children, NOT negates its
 * first child, and TAG names one tag. matchesTags evaluates the tree recursively against a tag
 * collection, and toJsonValue writes each node as a single-entry JSON map keyed by the selector
 * type's key.
 */
package app.resolve

import app.compat.ObjectUtils
import app.json.JsonMap
import app.json.JsonParser
import app.json.JsonSerializable

class TagSelector(
    val type: SelectorType,
    val value: String? = null,
    val children: List<TagSelector> = emptyList(),
) : JsonSerializable {
    override fun toJsonValue(): JsonParser = JsonMap.newBuilder()
        .also { builder ->
            val key = type.key
            when (type) {
                SelectorType.OR -> {
                    builder.put(key, JsonParser.wrap(children))
                }
                SelectorType.AND -> {
                    builder.put(key, JsonParser.wrap(children))
                }
                SelectorType.NOT -> {
                    // NOT serializes and evaluates only children[0]; with no children it throws
                    // IndexOutOfBoundsException.
                    builder.put(key, children[0])
                }
                SelectorType.TAG -> builder.putString(key, value)
            }
        }.build().let { JsonParser.wrap(it) }

    fun matchesTags(tags: Collection<String>): Boolean {
        return when (type) {
            SelectorType.OR -> {
                // An OR with no children matches nothing, while an AND with no children matches
                // everything: with tags ["a"], AND() is true and OR() is false.
                children.any { it.matchesTags(tags) }
            }
            SelectorType.AND -> {
                children.all { it.matchesTags(tags) }
            }
            SelectorType.NOT -> {
                !children[0].matchesTags(tags)
            }
            SelectorType.TAG -> {
                tags.contains(value)
            }
        }
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as TagSelector
        return ObjectUtils.areEqual(type, other.type) &&
            ObjectUtils.areEqual(value, other.value) &&
            ObjectUtils.areEqual(children, other.children)
    }

    /**
     * Hashes the same three fields that equals compares, so equal selectors produce equal hashes.
     */
    override fun hashCode(): Int = ObjectUtils.hash(type, value, children)

    override fun toString(): String = toJsonValue().toString()
}
