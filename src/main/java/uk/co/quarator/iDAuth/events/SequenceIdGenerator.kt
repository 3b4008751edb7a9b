/*
 * Holds one current sequence id; each generate call stores and returns a new random UUID, and
 * reset clears it to null.
 */
package uk.co.quarator.iDAuth.events

import java.util.UUID

class SequenceIdGenerator : IdGenerator {

    private var _sequenceId: String? = null

    override fun generateSequenceId(): String {
        val newSequenceId = UUID.randomUUID().toString()
        _sequenceId = newSequenceId

        return newSequenceId
    }

    /**
     * Returns null before any generate call or after a reset.
     */
    override fun getSequenceId(): String? {
        return _sequenceId
    }

    override fun resetSequenceId() {
        _sequenceId = null
    }
}
