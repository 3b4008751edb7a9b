package uk.co.quarator.smpan

import app.cytavo.ProgressEvent
import eventbus.EventListener

/** The player bus's listener of progress events for one ProgressListener. */
class ProgressConsumer(private val progressListener: ProgressListener) : EventListener<ProgressEvent> {
    override fun invoke(event: ProgressEvent) = progressListener.onProgress(event.mediaProgress)
}
