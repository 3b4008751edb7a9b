package app.util4

class IndexedIterator(
    val source: Any?,
    val kind: Int
) : Iterator<Any?> {
    var index = 0

    /**
     * Kind 0 casts source to AuthSession and any other kind to j0.c_2, so a mismatched kind throws
     * ClassCastException.
     */
    override fun hasNext(): Boolean = when (kind) {
        0 -> index < (source as AuthSession).g()
        else -> index < (source as j0.c_2).c
    }

    override fun next(): Any? = when (kind) {
        0 -> (source as AuthSession).h(index++)
        else -> {
            val s = source as j0.c_2
            s.e[index++] as Any
        }
    }
}
