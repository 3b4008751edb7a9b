package timing

import java.util.concurrent.TimeUnit

/** A length of time, kept in milliseconds. */
class Duration2(@JvmField val milliseconds: Long) {

    companion object {
        @JvmStatic
        fun of(amount: Long, unit: TimeUnit) = Duration2(unit.toMillis(amount))
    }
}
