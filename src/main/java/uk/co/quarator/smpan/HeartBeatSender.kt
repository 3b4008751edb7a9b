package uk.co.quarator.smpan

/** What the heartbeat state machine sends with: the builder of each heartbeat and its reporting. */
class HeartBeatSender(@JvmField val heartbeatBuilder: HeartbeatBuilder, @JvmField val commonAvReporting: CommonAvReporting)
