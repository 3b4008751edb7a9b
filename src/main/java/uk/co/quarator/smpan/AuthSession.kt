package uk.co.quarator.smpan

/** The heartbeats' schedule, as the heartbeat state machine sees it: it can cancel it. */
interface AuthSession {
    fun cancelScheduled()
}
