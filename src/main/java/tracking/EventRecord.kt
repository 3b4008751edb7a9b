package tracking

/** One event recorded for a stats transaction. */
class EventRecord
