/*
 * Decides when heartbeats are reported, using events from the event bus and callbacks from the
 * player. A PlaybackCommencedEvent starts a delayed HeartbeatTask through the scheduler. Each
 * beat() then reports one initial heartbeat and after that recurring ones, but only while the
 * player is not paused. An InfoEvent clears the initial flag so that the next beat starts over,
 * and a load event clears the end flag and cancels scheduling. Stopping or ending reports at most
 * one ended heartbeat per session, and an error marks that heartbeat as already sent so it is
 * skipped.
 */
package uk.co.quarator.smpan

import eventbus.EventBus
import eventbus.EventListener
import annotations.ComponentAnnotation
import java.util.concurrent.TimeUnit
import app.cytavo.InfoEvent
import app.playback4.AvStatsContext
import playbackevents.PlaybackCommencedEvent
import tasks.TaskState
import timing.Duration2

@ComponentAnnotation
class HeartbeatStateMachine(smp: SmpPlayer, eventBus: EventBus, private val heartBeatSender: HeartBeatSender, private val commonAvReportingBeater: AuthSession) {

    private lateinit var loadInvokedEventConsumer: EventListener<Any?>
    /**
     * True once the initial heartbeat has gone out; it decides whether sendTimedHeartbeat builds
     * the initial or a recurring heartbeat.
     */
    private var sentInitialHeartbeat: Boolean = false
    /**
     * Stops a stop followed by an end from reporting the ended heartbeat twice; onError sets it so
     * that heartbeat is never sent.
     */
    private var endHeartbeatSent: Boolean = false
    /**
     * Public; the paused listener sets it, the playing listener clears it, and beat() reads it to
     * skip heartbeats.
     */
    var paused: Boolean = false
    private lateinit var playbackCommencedConsumer: EventListener<Any?>
    private lateinit var errorConsumer: EventListener<Any?>
    private lateinit var intentToPlayConsumer: EventListener<Any?>

    init {
        registerConsumers(eventBus)
        registerListeners(smp)
    }

    private fun registerConsumers(eventBus: EventBus) {
        // Each listener casts its payload to the class it is registered for below, so a payload of
        // any other type throws ClassCastException.
        loadInvokedEventConsumer = EventListener { onLoadInvoked(it as AvStatsContext) }
        playbackCommencedConsumer = EventListener { onPlaybackCommenced(it as PlaybackCommencedEvent) }
        errorConsumer = EventListener { onError(it as ErrorEvent) }
        intentToPlayConsumer = EventListener { resetInitialHeartbeat(it as InfoEvent) }
        eventBus.register(AvStatsContext::class.java, loadInvokedEventConsumer)
        eventBus.register(PlaybackCommencedEvent::class.java, playbackCommencedConsumer)
        eventBus.register(ErrorEvent::class.java, errorConsumer)
        eventBus.register(InfoEvent::class.java, intentToPlayConsumer)
    }

    private fun registerListeners(smp:SmpPlayer) {

        smp.addStoppingListener(::onStopping)
        smp.addEndedListener(::handleEndedContent)
        smp.addPausedListener(::pause)
        smp.addPlayingListener { paused = false }
    }

    private fun resetInitialHeartbeat(event: InfoEvent) {
        sentInitialHeartbeat = false
    }

    private fun onStopping() {
        sendHeartbeatForEndingContent()
    }


    private fun onError(event: ErrorEvent) {
        commonAvReportingBeater.cancelScheduled()
        endHeartbeatSent = true
    }


    private fun handleEndedContent() {
        sendHeartbeatForEndingContent()
    }

    private fun sendHeartbeatForEndingContent() {
        if(!endHeartbeatSent) {
            val timeStamp = heartBeatSender.heartbeatBuilder.makeEndedHeartbeat()
            heartBeatSender.commonAvReporting.report(timeStamp)
            endHeartbeatSent = true
        }
        // Scheduling is cancelled even when the ended heartbeat was already sent, so repeated stop
        // or end callbacks still halt the beat.
        commonAvReportingBeater.cancelScheduled()

    }

    private fun pause() {
        paused = true
    }

    private fun onLoadInvoked(event: AvStatsContext) {
        endHeartbeatSent = false
        commonAvReportingBeater.cancelScheduled()
    }

    private fun onPlaybackCommenced(event: PlaybackCommencedEvent) {
        // starts the 10 second beat once, if a state machine is attached
        val beater = commonAvReportingBeater as HeartbeatScheduler
        if (!beater.scheduled) {
            val heartbeatStateMachine = beater.stateMachine
            if (heartbeatStateMachine != null) {
                val task = HeartbeatTask(TaskState(), heartbeatStateMachine)
                beater.scheduledTask = task
                beater.periodicExecutor.postDelayedRunnable(task, Duration2.of(10000L, TimeUnit.MILLISECONDS))
                beater.scheduled = true
            }
        }
        // Cleared after the scheduling step, so a later stop or end reports a fresh ended
        // heartbeat for this playback.
        endHeartbeatSent = false
    }

    fun beat() {
        if(!paused){
            sendTimedHeartbeat()
        }
    }

    private fun sendTimedHeartbeat () {
        // Example: the first beat after an InfoEvent reports makeInitialHeartbeat; every later
        // beat reports makeRecurringHeartbeat, or nothing when that returns null.
        if (sentInitialHeartbeat) {
            val heartbeat = heartBeatSender.heartbeatBuilder.makeRecurringHeartbeat()
            if (heartbeat != null) {
                heartBeatSender.commonAvReporting.report(heartbeat)
            }
        } else {
            heartBeatSender.commonAvReporting.report(heartBeatSender.heartbeatBuilder.makeInitialHeartbeat())
            sentInitialHeartbeat = true
        }
    }

}
