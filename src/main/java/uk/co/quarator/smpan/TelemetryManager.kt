package uk.co.quarator.smpan

import app.playback2.ProgressTracker
import eventbus.EventBus
import timesource.Clock

/**
 * The player's AV statistics, as the facade builds them: the heartbeats (their beat kept by
 * authSession), the play intent, the play success and an errored heartbeat on each CDN failover
 * and on each error of the player (PlayerCommand kind 8),
 * each sent through commonAvReporting.
 */
class TelemetryManager(smp: SmpPlayer, commonAvReporting: CommonAvReporting, eventBus: EventBus, authSession: AuthSession, clock: Clock,
                       progressRatePeriodicMonitor: ProgressTracker?) {

    @JvmField
    val heartbeatBuilder = HeartbeatBuilder(eventBus)

    @JvmField
    val heartbeatStateMachine = HeartbeatStateMachine(smp, eventBus, HeartBeatSender(heartbeatBuilder, commonAvReporting), authSession)

    @JvmField
    val intentToPlayHandler = IntentToPlayHandler(smp, commonAvReporting, eventBus)

    @JvmField
    val cdnFailoverReporter = CAVRAttemptingACDNFailover(eventBus, commonAvReporting, heartbeatBuilder)

    @JvmField
    val errorReporter = PlayerCommand(smp, commonAvReporting, heartbeatBuilder, progressRatePeriodicMonitor)

    @JvmField
    val playSuccessStatHandler = PlaySuccessStatHandler(smp, commonAvReporting, eventBus, heartbeatBuilder, clock)

    init {
        (authSession as? HeartbeatScheduler)?.stateMachine = heartbeatStateMachine
    }
}
