/*
 * A two-way predicate: kind 0 matches MediaSourceException values, and any other kind matches
 * strings not ending in .mpd, throwing on non-strings.
 */
package uk.co.quarator.smpan

class PredicateFunction(val kind: Int) : (Any?) -> Boolean {

    override fun invoke(it: Any?): Boolean =
        when (kind) {
            0 -> it is MediaSourceException
            else -> !(it as String).endsWith(".mpd")
        }

    companion object {
        val errorFilter = PredicateFunction(0)
        val manifestFilter = PredicateFunction(1)
    }
}
