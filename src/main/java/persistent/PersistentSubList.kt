/*
 * A window over source from offset up to endIndex, in which each index is shifted by offset.
 */
package persistent

import app.font.FontUtils

class PersistentSubList(
    private val source: PersistentCollection,
    private val offset: Int,
    endIndex: Int
) : AbstractList<Any?>(), PersistentCollection {

    private val length: Int

    override val size: Int
        get() = length

    init {
        FontUtils.checkRange(offset, endIndex, source.size)
        length = endIndex - offset
    }

    override fun get(index: Int): Any? {
        FontUtils.checkIndex(index, length)
        return source[offset + index]
    }

    override fun subList(fromIndex: Int, toIndex: Int): List<Any?> {
        FontUtils.checkRange(fromIndex, toIndex, length)
        // The new view sits on source directly: with offset 2 and endIndex 6 the length is 4,
        // get(1) reads source[3], and subList(1, 3) views source from 3 to 5.
        return PersistentSubList(source, fromIndex + offset, offset + toIndex)
    }


}
