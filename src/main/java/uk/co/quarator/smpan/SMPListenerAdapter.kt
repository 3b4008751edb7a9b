/*
 * Adapts typed player listeners onto an event bus: each add method wraps a listener in one or more
 * EventListener lambdas, registers them for specific event classes, and stores each wrapper in a
 * map keyed by that listener. The matching remove method looks the wrappers up by the same
 * listener key and unregisters them from the same event classes. Some listeners also get a
 * StateTransition consumer that compares the previous and new states to report leaving a state.
 * All maps are plain HashMaps shared by every add and remove call on this instance.
 */
package uk.co.quarator.smpan

import annotations.ComponentAnnotation
import app.media.MediaMetadata2
import app.cytavo.DebugEvent
import app.cytavo.ProgressEvent
import app.player.model.PlayerRatioBitrateInfo
import eventbus.EventBus
import eventbus.EventListener

@ComponentAnnotation
internal class SMPListenerAdapter(private val eventBus: EventBus) {
    /**
     * The maps keep the exact wrapper handed to the bus, because unregistering needs that
     * instance; keys match by the listener's equals and hashCode, and adding the same listener
     * again replaces the stored wrapper, so the matching remove finds only the newest one.
     */
    private val playingConsumerMap: MutableMap<PlayingListener, EventListener<*>> = HashMap()
    private val pausedConsumerMap: MutableMap<PausedListener, EventListener<*>> = HashMap()
    private val retryingPausedConsumerMap: MutableMap<PausedListener, EventListener<*>> = HashMap()
    private val retryingPausedLoadingConsumerMap: MutableMap<LoadingListener, EventListener<*>> = HashMap()
    private val stoppedConsumerMap: MutableMap<StoppedListener, EventListener<*>> = HashMap()
    private val endedConsumerMap: MutableMap<EndedListener, EventListener<*>> = HashMap()
    private val unpreparedConsumerMap: MutableMap<UnpreparedListener, EventListener<*>> = HashMap()
    private val mediaMetadataConsumerMap: MutableMap<MetadataListener, EventListener<*>> = HashMap()
    private val loadingConsumerMap: MutableMap<LoadingListener, EventListener<*>> = HashMap()
    private val bufferingConsumerMap: MutableMap<LoadingListener, EventListener<*>> = HashMap()
    private val retryingConsumerMap: MutableMap<LoadingListener, EventListener<*>> = HashMap()
    private val leavingPlayingConsumerMap: MutableMap<PlayingListener, EventListener<*>> = HashMap()
    private val leavingLoadingConsumerMap: MutableMap<LoadingListener, EventListener<*>> = HashMap()
    private val progressConsumerMap: MutableMap<ProgressListener, EventListener<*>> = HashMap()
    private val mediaEncodingListenerConsumerMap: MutableMap<MediaEncodingListener, EventListener<*>> = HashMap()
    private val leavingErrorConsumerMap: MutableMap<ErrorListener, EventListener<*>> = HashMap()
    private val errorConsumerMap: MutableMap<ErrorListener, EventListener<*>> = HashMap()

    fun addEndedListener(endedListener: EndedListener) {
        // Any StoppingState event posted on the bus calls onEnded; the event's contents are
        // ignored.
        val endedConsumer = EventListener<StoppingState> { endedListener.onEnded() }
        endedConsumerMap[endedListener] = endedConsumer
        eventBus.register(StoppingState::class.java, endedConsumer)
    }

    fun addErrorStateListener(errorListener: ErrorListener) {
        // Fires onLeavingError on every transition whose previous state is an ErrorState, whatever
        // the new state is.
        val leavingErrorConsumer = EventListener<StateTransition> { event ->
            if (event.previousState is ErrorState)
                errorListener.onLeavingError()
        }
        leavingErrorConsumerMap[errorListener] = leavingErrorConsumer
        eventBus.register(StateTransition::class.java, leavingErrorConsumer)

        // onError receives the smpError carried by the ErrorState event itself.
        val errorConsumer = EventListener<ErrorState> { stateError ->
            errorListener.onError(stateError.smpError)
        }
        errorConsumerMap[errorListener] = errorConsumer
        eventBus.register(ErrorState::class.java, errorConsumer)
    }

    /**
     * Three separate consumers all call onLoading, so entering StateLoading, ContentLoadingState
     * or StateRetrying each reports loading once.
     */
    fun addLoadingListener(loadingListener: LoadingListener) {
        val loadingConsumer = EventListener<StateLoading> { loadingListener.onLoading() }
        loadingConsumerMap[loadingListener] = loadingConsumer
        eventBus.register(StateLoading::class.java, loadingConsumer)

        val bufferingConsumer = EventListener<ContentLoadingState> { loadingListener.onLoading() }
        bufferingConsumerMap[loadingListener] = bufferingConsumer
        eventBus.register(ContentLoadingState::class.java, bufferingConsumer)

        val retryingConsumer = EventListener<StateRetrying> { loadingListener.onLoading() }
        retryingConsumerMap[loadingListener] = retryingConsumer
        eventBus.register(StateRetrying::class.java, retryingConsumer)

        val leavingLoadingConsumer = EventListener<StateTransition> { event ->
            val previousState = event.previousState
            // Leaving StateLoading or ContentLoadingState always fires; leaving StateRetrying
            // fires only when the new state is not StateRetrying. For example, StateRetrying to
            // StateRetrying stays silent, while StateRetrying to StatePaused calls
            // onLeavingLoading.
            if (previousState is StateLoading || previousState is ContentLoadingState
                    || (previousState is StateRetrying && event.state !is StateRetrying)
            )
                loadingListener.onLeavingLoading()
        }
        leavingLoadingConsumerMap[loadingListener] = leavingLoadingConsumer
        eventBus.register(StateTransition::class.java, leavingLoadingConsumer)
    }

    fun addMediaEncodingListener(mediaEncodingListener: MediaEncodingListener) {
        // The PlayerRatioBitrateInfo payload is passed straight through to the listener.
        val encodingConsumer = EventListener<PlayerRatioBitrateInfo> { info -> mediaEncodingListener.onMediaEncoding(info) }
        mediaEncodingListenerConsumerMap[mediaEncodingListener] = encodingConsumer
        eventBus.register(PlayerRatioBitrateInfo::class.java, encodingConsumer)
    }

    fun addMetadataListener(metadataListener: MetadataListener) {
        // Each MediaMetadata2 event is forwarded unchanged through mediaUpdated.
        val metadataConsumer = EventListener<MediaMetadata2> { metadata -> metadataListener.mediaUpdated(metadata) }
        mediaMetadataConsumerMap[metadataListener] = metadataConsumer
        eventBus.register(MediaMetadata2::class.java, metadataConsumer)
    }

    fun addPauseStateChangeListener(pausedListener: PausedListener) {
        val pauseConsumer = EventListener<StatePaused> { pausedListener.onPaused() }
        pausedConsumerMap[pausedListener] = pauseConsumer
        eventBus.register(StatePaused::class.java, pauseConsumer)

        val retryingPauseConsumer = EventListener<StateTransition> { event ->
            if (event.state is StateRetryingPaused && (!(event.previousState is StatePaused || event.previousState is StateRetryingPaused))) {
                pausedListener.onPaused()
            }
        }
        retryingPausedConsumerMap[pausedListener] = retryingPauseConsumer
        eventBus.register(StateTransition::class.java, retryingPauseConsumer)
    }

    fun addPlayStateChangeListener(playingListener: PlayingListener) {
        // SeekingState events are what trigger onPlaying here, and leaving SeekingState triggers
        // onLeavingPlaying below.
        val playConsumer = EventListener<SeekingState> { playingListener.onPlaying() }
        playingConsumerMap[playingListener] = playConsumer
        eventBus.register(SeekingState::class.java, playConsumer)

        val leavingPlayConsumer = EventListener<StateTransition> { event ->
            if (event.previousState is SeekingState)
                playingListener.onLeavingPlaying()
        }
        leavingPlayingConsumerMap[playingListener] = leavingPlayConsumer
        eventBus.register(StateTransition::class.java, leavingPlayConsumer)
    }

    fun addProgressListener(progressListener: ProgressListener) {
        // The ProgressConsumer wrapper is stored so the same instance can be unregistered from
        // ProgressEvent later.
        val progressConsumer = ProgressConsumer(progressListener)
        progressConsumerMap[progressListener] = progressConsumer
        eventBus.register(ProgressEvent::class.java, progressConsumer)
    }

    fun addStoppedListener(stoppedListener: StoppedListener) {
        // DebugEvent is the event class that triggers onStopped; its payload is ignored.
        val stoppedConsumer = EventListener<DebugEvent> { stoppedListener.onStopped() }
        stoppedConsumerMap[stoppedListener] = stoppedConsumer
        eventBus.register(DebugEvent::class.java, stoppedConsumer)
    }

    fun addUnpreparedListener(unpreparedListener: UnpreparedListener) {
        val unpreparedConsumer = EventListener<StateUnprepared> { unpreparedListener.onUnprepared() }
        unpreparedConsumerMap[unpreparedListener] = unpreparedConsumer
        eventBus.register(StateUnprepared::class.java, unpreparedConsumer)
    }

    fun removeEndedListener(ended: EndedListener?) {
        // A null or unknown listener makes remove return null, and that null is what gets passed
        // to unregister.
        val listener = endedConsumerMap.remove(ended)
        eventBus.unregister(StoppingState::class.java, listener)
    }

    fun removeErrorStateListener(errorListener: ErrorListener?) {
        val listener = leavingErrorConsumerMap.remove(errorListener)
        eventBus.unregister(StateTransition::class.java, listener)
        val errorConsumer = errorConsumerMap.remove(errorListener)
        eventBus.unregister(ErrorState::class.java, errorConsumer)
    }

    /**
     * Each wrapper is unregistered from the same event class it would have been registered under;
     * the lookups are independent, so one missing entry does not stop the others.
     */
    fun removeLoadingListener(loadingListener: LoadingListener?) {
        val loading = loadingConsumerMap.remove(loadingListener)
        eventBus.unregister(StateLoading::class.java, loading)
        val buffering = bufferingConsumerMap.remove(loadingListener)
        eventBus.unregister(ContentLoadingState::class.java, buffering)
        val retrying = retryingConsumerMap.remove(loadingListener)
        eventBus.unregister(StateRetrying::class.java, retrying)
        val retryingPaused = retryingPausedLoadingConsumerMap.remove(loadingListener)
        eventBus.unregister(StateRetryingPaused::class.java, retryingPaused)
        val leavingLoading = leavingLoadingConsumerMap.remove(loadingListener)
        // StateTransition carries consumers from several add methods, so only this exact wrapper
        // is passed rather than clearing the whole class.
        eventBus.unregister(StateTransition::class.java, leavingLoading)
    }

    fun removeMediaEncodingListener(mediaEncodingListener: MediaEncodingListener?) {
        val listener = mediaEncodingListenerConsumerMap.remove(mediaEncodingListener)
        eventBus.unregister(PlayerRatioBitrateInfo::class.java, listener)
    }

    fun removeMetadataListener(metadataListener: MetadataListener?) {
        val listener = mediaMetadataConsumerMap.remove(metadataListener)
        eventBus.unregister(MediaMetadata2::class.java, listener)
    }

    fun removePausedStateListener(paused: PausedListener?) {
        val listener = pausedConsumerMap.remove(paused)
        eventBus.unregister(StatePaused::class.java, listener)
        val retryingListener = retryingPausedConsumerMap.remove(paused)
        // The retrying-paused wrapper lives on StateTransition alongside other listeners'
        // consumers, so it is removed by its stored instance.
        eventBus.unregister(StateTransition::class.java, retryingListener)
    }

    fun removePlayingStateListener(playing: PlayingListener?) {
        val listener = playingConsumerMap.remove(playing)
        eventBus.unregister(SeekingState::class.java, listener)
        val leavingListener = leavingPlayingConsumerMap.remove(playing)
        // Both playing wrappers must be removed, or onLeavingPlaying keeps firing after the
        // listener is gone.
        eventBus.unregister(StateTransition::class.java, leavingListener)
    }

    fun removeProgressListener(progressListener: ProgressListener?) {
        val listener = progressConsumerMap.remove(progressListener)
        eventBus.unregister(ProgressEvent::class.java, listener)
    }

    fun removeStoppedListener(stoppedListener: StoppedListener?) {
        val listener = stoppedConsumerMap.remove(stoppedListener)
        eventBus.unregister(DebugEvent::class.java, listener)
    }

    fun removeUnpreparedListener(unprepared: UnpreparedListener?) {
        val listener = unpreparedConsumerMap.remove(unprepared)
        eventBus.unregister(StateUnprepared::class.java, listener)
    }
}
