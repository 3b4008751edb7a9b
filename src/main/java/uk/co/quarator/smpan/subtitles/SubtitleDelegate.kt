/*
 * Tracks whether the current content has subtitles and whether the user wants them on, and relays
 * both to registered status listeners. Availability arrives as SubtitlesAvailability events on the
 * event bus and is cleared by any AvStatsContext event, and each change is pushed to every
 * listener. A newly added listener is told the stored on/off preference and the current
 * availability straight away. Turning subtitles on or off notifies listeners first, then saves the
 * choice in the settings repository, then posts an event.
 */
package uk.co.quarator.smpan.subtitles

import app.cytavo.ExceptionEvent
import app.cytavo.WarnEvent
import app.playback4.AvStatsContext
import eventbus.EventBus
import eventbus.EventListener
import settings.SubtitlesSettingsRepository
import uk.co.quarator.smpan.SubtitlesAvailability
import uk.co.quarator.smpan.SubtitlesStatusListener
import annotations.ComponentAnnotation
import java.util.ArrayList

@ComponentAnnotation
class SubtitleDelegate(private val subtitlesSettingsRepository: SubtitlesSettingsRepository,
                       private val eventBus: EventBus) {

    /**
     * Null means nothing is known yet, and areSubtitlesAvailable then reports false, so listeners
     * hear "unavailable".
     */
    private var subtitlesAvailability: SubtitlesAvailability? = null
    private val subtitlesStatusListeners = ArrayList<SubtitlesStatusListener>()
    private val subtitlesAvailabilityConsumer = EventListener<SubtitlesAvailability> {
        storeSubtitlesAvailabileAndUpdateAvailabilty(it)
    }
    /**
     * An AvStatsContext event drops the stored availability, so listeners stay on "unavailable"
     * until a new SubtitlesAvailability event arrives.
     */
    private val resetSubtitleState = EventListener<AvStatsContext> {
        storeSubtitlesAvailabileAndUpdateAvailabilty(null)
    }

    /**
     * Registering in init means events are received from construction onwards.
     */
    init {
        eventBus.register(SubtitlesAvailability::class.java, subtitlesAvailabilityConsumer)
        eventBus.register(AvStatsContext::class.java, resetSubtitleState)
    }

    private fun areSubtitlesAvailable() = subtitlesAvailability?.available ?: false

    private fun storeSubtitlesAvailabileAndUpdateAvailabilty(subtitlesAvailability: SubtitlesAvailability?) {
        this@SubtitleDelegate.subtitlesAvailability = subtitlesAvailability
        subtitlesStatusListeners.forEach { listener ->
            updateSubtitleAvailablity(listener)
        }
    }

    private fun updateSubtitleAvailablity(listener: SubtitlesStatusListener) {
        if(areSubtitlesAvailable()) {
            listener.onSubtitlesAvailable()
        } else{
            listener.onSubtitlesUnavailable()
        }
    }

    /**
     * Duplicates are not checked, so a listener added twice gets every later callback twice. It
     * hears on/off first, then availability.
     */
    fun addSubtitlesStatusListener(subtitlesStatusListener: SubtitlesStatusListener) {
        subtitlesStatusListeners.add(subtitlesStatusListener)
        if(subtitlesSettingsRepository.isUserRequestingSubtitles){
            subtitlesStatusListener.onSubtitlesOn()
        } else{
            subtitlesStatusListener.onSubtitlesOff()
        }
        updateSubtitleAvailablity(subtitlesStatusListener)
    }

    fun removeSubtitlesStatusListener(subtitlesStatusListener: SubtitlesStatusListener?): Boolean {
        // A null argument returns false without touching the list; otherwise the first matching
        // entry is removed and the result is whether one was found.
        return subtitlesStatusListener?.let { subtitlesStatusListeners.remove(it) } ?: false
    }

    fun subtitlesOff() {
        subtitlesStatusListeners.forEach{ listener -> listener.onSubtitlesOff() }
        subtitlesSettingsRepository.setUserIsRequestingSubtitles(false)
        eventBus.post(WarnEvent())
    }

    fun subtitlesOn() {
        subtitlesStatusListeners.forEach{ listener -> listener.onSubtitlesOn() }
        subtitlesSettingsRepository.setUserIsRequestingSubtitles(true)
        eventBus.post(ExceptionEvent())
    }
}
