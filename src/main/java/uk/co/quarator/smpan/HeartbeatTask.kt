package uk.co.quarator.smpan

import tasks.TaskState

/** The periodic heartbeat: each run is a beat of the heartbeat state machine. */
class HeartbeatTask(@JvmField val state: TaskState, private val heartbeatStateMachine: HeartbeatStateMachine) : Runnable {

    override fun run() {
        state.runs++
        heartbeatStateMachine.beat()
    }
}
