/*
 * A weighted shuffler drawing randomness from Kotlin's shared default Random.
 */
package app.connection

import kotlin.random.Random

class RandomShuffler : WeightedShuffler {
    @JvmField
    val random: Random = Random.Default
}
