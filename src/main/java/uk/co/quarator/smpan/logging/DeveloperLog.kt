/*
 * Turns player, loading and playback events into developer log entries. The constructor logs a
 * start-up line, creates a LogMediaSelected, and then registers one EventListener per event type
 * on the shared EventBus, keeping each listener in its own field. Each listener builds its message
 * text inside a LogMessage lambda and hands it to the Logger, mostly at DEBUG. Player state
 * logging works apart from the bus: bindPlayerStates must be called with an SmpPlayer after
 * construction to attach a VerboseLoggerAdapter directly to that player.
 */
package uk.co.quarator.smpan.logging

import annotations.ComponentAnnotation
import eventbus.EventBus
import eventbus.EventListener
import loading.InitialLoadError
import loading.SampleLoadErrorEvent
import app.logging.CdnFailoverMessage
import app.logging.LogLevel
import app.logging.LogMessage
import app.logging.Logger
import app.logging.ResolvedConnectionMessage
import app.logging.VerboseLoggerAdapter
import app.cytavo.AnalyticsEvent
import app.cytavo.DebugEvent
import app.cytavo.ExceptionEvent
import app.cytavo.InfoEvent
import app.cytavo.ProgressEvent
import app.cytavo.VerboseEvent
import app.cytavo.WarnEvent
import app.player.model.PlayerRatioBitrateInfo
import app.playback4.ActiveConnectionEvent
import app.playback4.MediaResolverErrorEvent
import app.playback4.SmpErrorEvent
import uk.co.quarator.smpan.SmpPlayer
import uk.co.quarator.smpan.StateTransition

@ComponentAnnotation
class DeveloperLog(logger: Logger, private val eventBus: EventBus) {

    /**
     * Each of these nullable fields receives the listener built by its bind method during init, so
     * after construction every one is non-null except playerStatesLogger, which stays null until
     * bindPlayerStates runs.
     */
    private var announceProgress: EventListener<ProgressEvent>? = null
    private var streamInfoConsumer: EventListener<PlayerRatioBitrateInfo>? = null
    private var cdnFailoverConsumer: EventListener<ActiveConnectionEvent>? = null
    private var availableCDNsExhaustedEventConsumer: EventListener<SmpErrorEvent>? = null
    private var pausePressedConsumer: EventListener<AnalyticsEvent>? = null
    private var playPressedConsumer: EventListener<VerboseEvent>? = null
    private var stopInvokedEventConsumer: EventListener<DebugEvent>? = null
    private var subtitleOnConsumer: EventListener<ExceptionEvent>? = null
    private var subtitleOffConsumer: EventListener<WarnEvent>? = null
    private var sampleLoadErrorConsumer: EventListener<SampleLoadErrorEvent>? = null
    private var mediaResolverErrorConsumer: EventListener<MediaResolverErrorEvent>? = null
    private var playerStateMessageConsumer: EventListener<StateTransition>? = null
    private var playerStatesLogger: VerboseLoggerAdapter? = null
    private var loadPlayRequestConsumer: EventListener<InfoEvent>? = null
    private var initialLoadErrorConsumer: EventListener<InitialLoadError>? = null
    /**
     * Assigned in init rather than at declaration; that object registers its own listener, for
     * ActiveConnectionSnapshot, on the same bus.
     */
    private val logMediaSelected: LogMediaSelected

    /**
     * The start-up line is logged before any listener is registered, and every registration
     * happens inside the constructor, so events the bus delivers before this object exists are not
     * logged here.
     */
    init {
        logVersion(logger)
        logMediaSelected = LogMediaSelected(logger, eventBus)
        bindCdnFailoverMessage(logger)
        bindPlayerStateMessage(logger)
        bindInitialLoadErrorMessage(logger)
        bindSampleLoadErrorMessage(logger)
        bindMediaResolverErrorMessage(logger)
        bindFatalErrorMessage(logger)
        bindStreamInformation(logger)
        bindProgress(logger)
        bindPlayPressed(logger)
        bindPausePressed(logger)
        bindLoadPlayRequest(logger)
        bindStopInvokedEvent(logger)
        bindSubtitleOn(logger)
        bindSubtitleOff(logger)
    }

    private fun bindCdnFailoverMessage(logger: Logger) {
        // Each ActiveConnectionEvent yields two unleveled entries in this order: a failover
        // notice, then the resolved connection taken from the event.
        val consumer = EventListener<ActiveConnectionEvent> { event ->
            logger.logUnleveled(CdnFailoverMessage())
            logger.logUnleveled(ResolvedConnectionMessage(event.activeConnection))
        }
        cdnFailoverConsumer = consumer
        eventBus.register(ActiveConnectionEvent::class.java, consumer)
    }

    private fun bindFatalErrorMessage(logger: Logger) {
        // The error is appended to a fixed prefix with string concatenation, so a null error shows
        // up as the text null rather than failing.
        val consumer = EventListener<SmpErrorEvent> { event ->
            logger.log(LogLevel.DEBUG, LogMessage { "CDN failover failure: " + event.error })
        }
        availableCDNsExhaustedEventConsumer = consumer
        eventBus.register(SmpErrorEvent::class.java, consumer)
    }

    private fun bindInitialLoadErrorMessage(logger: Logger) {
        val consumer = EventListener<InitialLoadError> { event ->
            logger.log(LogLevel.DEBUG, LogMessage { "Initial getRendererBuilderFor error: " + event.message })
        }
        initialLoadErrorConsumer = consumer
        eventBus.register(InitialLoadError::class.java, consumer)
    }

    private fun bindLoadPlayRequest(logger: Logger) {
        // The event itself is ignored; only a fixed message is logged for every InfoEvent.
        val consumer = EventListener<InfoEvent> {
            logger.log(LogLevel.DEBUG, LogMessage { "Load Media" })
        }
        loadPlayRequestConsumer = consumer
        eventBus.register(InfoEvent::class.java, consumer)
    }

    private fun bindMediaResolverErrorMessage(logger: Logger) {
        val consumer = EventListener<MediaResolverErrorEvent> { event ->
            logger.log(LogLevel.DEBUG, LogMessage { "MediaResolver Error : " + event.error })
        }
        mediaResolverErrorConsumer = consumer
        eventBus.register(MediaResolverErrorEvent::class.java, consumer)
    }

    private fun bindPausePressed(logger: Logger) {
        val consumer = EventListener<AnalyticsEvent> {
            logger.log(LogLevel.DEBUG, LogMessage { "Pause Pressed" })
        }
        pausePressedConsumer = consumer
        eventBus.register(AnalyticsEvent::class.java, consumer)
    }

    private fun bindPlayPressed(logger: Logger) {
        val consumer = EventListener<VerboseEvent> {
            logger.log(LogLevel.DEBUG, LogMessage { "Play Pressed" })
        }
        playPressedConsumer = consumer
        eventBus.register(VerboseEvent::class.java, consumer)
    }

    private fun bindPlayerStateMessage(logger: Logger) {
        // Logs the state carried by each StateTransition posted on the bus, apart from the
        // listener-based logging that bindPlayerStates attaches to the player.
        val consumer = EventListener<StateTransition> { event ->
            logger.log(LogLevel.DEBUG, LogMessage { "Player FSM State : " + event.state })
        }
        playerStateMessageConsumer = consumer
        eventBus.register(StateTransition::class.java, consumer)
    }

    /**
     * Not called from init, so a caller must pass the player after construction. A single adapter
     * instance is added as the listener for all seven player states, so one logger receives every
     * transition. Each call builds a new adapter and overwrites the field; nothing here removes an
     * adapter added by an earlier call.
     */
    fun bindPlayerStates(logger: Logger, smpObservable: SmpPlayer) {
        val listener = VerboseLoggerAdapter(logger)
        this.playerStatesLogger = listener
        smpObservable.addPlayingListener(listener)
        smpObservable.addPausedListener(listener)
        smpObservable.addLoadingListener(listener)
        smpObservable.addStoppingListener(listener)
        smpObservable.addEndedListener(listener)
        smpObservable.addUnpreparedListener(listener)
        smpObservable.addErrorStateListener(listener)
    }

    private fun bindProgress(logger: Logger) {
        // Logged at VERBOSE, the only level other than DEBUG used by these bus listeners (the CDN
        // failover listener logs unleveled); only the position is read from mediaProgress.
        val consumer = EventListener<ProgressEvent> { event ->
            logger.log(LogLevel.VERBOSE, LogMessage { "Current Media Progress: " + event.mediaProgress.position })
        }
        announceProgress = consumer
        eventBus.register(ProgressEvent::class.java, consumer)
    }

    private fun bindSampleLoadErrorMessage(logger: Logger) {
        val consumer = EventListener<SampleLoadErrorEvent> {
            // Building this message always throws.
            logger.log(LogLevel.DEBUG, LogMessage { throw NullPointerException() })
        }
        sampleLoadErrorConsumer = consumer
        eventBus.register(SampleLoadErrorEvent::class.java, consumer)
    }

    private fun bindStopInvokedEvent(logger: Logger) {
        val consumer = EventListener<DebugEvent> {
            logger.log(LogLevel.DEBUG, LogMessage { "Stop Pressed" })
        }
        stopInvokedEventConsumer = consumer
        eventBus.register(DebugEvent::class.java, consumer)
    }

    private fun bindStreamInformation(logger: Logger) {
        // The whole message is the event's own toString output, so its format depends on
        // PlayerRatioBitrateInfo.
        val consumer = EventListener<PlayerRatioBitrateInfo> { event ->
            logger.log(LogLevel.DEBUG, LogMessage { event.toString() })
        }
        streamInfoConsumer = consumer
        eventBus.register(PlayerRatioBitrateInfo::class.java, consumer)
    }

    private fun bindSubtitleOff(logger: Logger) {
        val consumer = EventListener<WarnEvent> {
            logger.log(LogLevel.DEBUG, LogMessage { "Subtitles Turned Off" })
        }
        subtitleOffConsumer = consumer
        eventBus.register(WarnEvent::class.java, consumer)
    }

    private fun bindSubtitleOn(logger: Logger) {
        val consumer = EventListener<ExceptionEvent> {
            logger.log(LogLevel.DEBUG, LogMessage { "Subtitles Turned On" })
        }
        subtitleOnConsumer = consumer
        eventBus.register(ExceptionEvent::class.java, consumer)
    }

    private fun logVersion(logger: Logger) {
        // Logged once per DeveloperLog instance, at construction.
        logger.log(LogLevel.DEBUG, LogMessage { "SMP-AN started 45.0.0" })
    }
}
