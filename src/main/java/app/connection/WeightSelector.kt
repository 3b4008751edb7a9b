/*
 * Singleton function mapping each Stream2 to its dpw value.
 */
package app.connection

import app.stream.Stream2

object WeightSelector : (Stream2) -> Int {
    override fun invoke(stream: Stream2): Int = stream.dpw
}
