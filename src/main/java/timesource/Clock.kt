package timesource

import app.player.model.TimeStamp

/** The time the player's statistics measure with (e.g. the play success's mediation time). */
fun interface Clock {
    fun currentDate(): TimeStamp
}
