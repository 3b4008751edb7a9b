package uk.co.quarator.iDAuth.events

/**
 * Makes and keeps the id that ties the events of one sign-in attempt together.
 */
interface IdGenerator {
    fun generateSequenceId(): String
    fun getSequenceId(): String?
    fun resetSequenceId()
}
