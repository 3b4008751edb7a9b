/*
 * Sends the latest stored media progress to the AV statistics provider from an UpdateSenderTask
 * that is posted on the periodic executor after the configured interval. Progress arrives through
 * updateProgress. A ProgressUpdateHandler built from this object is registered for ProgressEvent
 * at construction. readyToStart starts the task at once when progress is already known; otherwise
 * it only raises the readyToStart flag. Starting cancels any task this object posted before, so
 * only the newest task is kept.
 */
package uk.co.quarator.smpan.stats.av

import annotations.ComponentAnnotation
import eventbus.EventBus
import media3.ProgressUpdateHandler
import media3.UpdateSenderTask
import app.cytavo.ProgressEvent
import app.player.model.ScrubbableWindow
import timing.Duration2
import timing.PeriodicExecutor

@ComponentAnnotation
class StatisticsSenderPeriodicUpdater(
    private val avStatisticsProvider: AVStatisticsProvider,
    private val interval: Duration2,
    private val periodicExecutor: PeriodicExecutor,
    eventBus: EventBus
) {
    private var mediaProgress: ScrubbableWindow? = null
    private val updateConsumer = ProgressUpdateHandler(this, this)
    private var runnable: UpdateSenderTask? = null
    private var running = false
    @JvmField
    var readyToStart = false

    init {
        eventBus.register(ProgressEvent::class.java, updateConsumer)
    }

    fun sendUpdateToAvStatistics() {
        avStatisticsProvider.trackPeriodicUpdate(mediaProgress)
    }

    fun updateProgress(mediaProgress: ScrubbableWindow?) {
        this.mediaProgress = mediaProgress
    }

    fun readyToStart() {
        if (mediaProgress != null) {
            startSendingUpdates()
        } else {
            readyToStart = true
        }
    }

    fun startSendingUpdates() {
        // a start while sending (a load over the playing media) replaces the task it posted
        stopSendingUpdates()
        val task = UpdateSenderTask(this)
        runnable = task
        periodicExecutor.postDelayedRunnable(task, interval)
        readyToStart = false
        running = true
    }

    fun stopSendingUpdates() {
        // Cancelling only while running means runnable was set by an earlier start; after a stop
        // the field still holds the old task until the next start replaces it.
        if (running) {
            periodicExecutor.cancelRunnable(runnable)
        }
        running = false
    }
}
