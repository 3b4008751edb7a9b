package trackers

import uk.co.quarator.rubik.usecases.model.Tracker

/** The trackers a link carries, as a navigation request hands them on. */
object TrackerMapper {
    fun toTrackers(trackers: List<Tracker>): List<Tracker> = trackers.toList()
}
