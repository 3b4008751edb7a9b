package uk.co.quarator.smpan

import android.content.Context
import android.view.Surface
import android.view.ViewGroup
import com.google.android.exoplayer2.ui.SubtitleView
import com.google.firebase.messaging.o_2
import app.core3.PushActionHandler
import format.PlayerController2
import format.SubtitleListener
import app.label.ProductToken
import app.label.UserAgentStringBuilder
import media.DecodeResult
import state.PlaybackState
import uk.co.quarator.smpan.ui.subtitle.SubtitlesHolder

/**
 * Plays a media URI through the player from exoplayerFactory, merging in a subtitles URI when the
 * content's label is non-empty.
 */
class DashMediaDecoder(
    context: Context,
    exoplayerFactory: PushActionHandler,
    private val userAgentStringBuilder: UserAgentStringBuilder
) : Decoder {
    private var listener: NodeChain? = null
    private var sourceListener: DecoderEventListener? = null
    private var mediaContent: NamedValue? = null
    private var subtitleContainer: ViewGroup? = null

    init {
        // This init block comes before the player property, so it runs first: the token is on
        // userAgentStringBuilder before createPlayer is called.
        userAgentStringBuilder.addToken(ProductToken("DashVideoOnDemandMediaDecoder", "3.0.0"))
    }

    private val player: PlayerController2 = exoplayerFactory.createPlayer(context)

    override fun load(mediaContentUri: NamedValue) {
        this.mediaContent = mediaContentUri
        // The adapter receives the listener values held at load time, so a later setListener or
        // setSourceListener does not reach it.
        player.addListener(SourceListenerAdapter(sourceListener, listener))
        player.setUserAgentBuilder(userAgentStringBuilder)
        val mediaUri = mediaContentUri.identifier
        val sourceBuilder = player.mediaSourceBuilder
        val subtitlesUri = mediaContentUri.label
        // A null or empty label both mean no subtitles, so build gets null.
        val source = if (!subtitlesUri.isNullOrEmpty()) {
            // A null identifier throws NullPointerException here, before any media source is set.
            sourceBuilder.build(mediaUri!!, subtitlesUri, player.dataSourceFactory)
        } else {
            sourceBuilder.build(mediaUri!!, null, player.dataSourceFactory)
        }
        val core = player.playerCore
        core.setMediaSource(source)
        core.prepare()
    }

    override fun getPlaybackPosition(): PlaybackState {
        val currentPosition = player.getCurrentPosition()
        val duration = player.playerCore.getDuration()
        return PlaybackState(
            DecodeResult(4, 0L),
            DecodeResult(3, duration),
            DecodeResult(2, currentPosition),
            false,
            11
        )
    }

    override fun seek(position: Long) {
        val core = player.playerCore
        core.seekTo(core.getCurrentWindowIndex(), position)
    }

    override fun setListener(listener: NodeChain?) {
        this.listener = listener
    }

    override fun showSubtitles(container: SubtitlesHolder?) {
        // The container is stored even when null, so showSubtitles(null) leaves removeSubtitles
        // with nothing to remove.
        subtitleContainer = container
        if (container == null) {
            return
        }
        val view = SubtitleView(container.context, null)
        view.layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        view.a()
        view.b()
        // The posted runnable runs later on the container's message queue, not before this method
        // returns.
        container.post(o_2(17, container, view))
        val subtitleListener = SubtitleListener(view)
        val core = player.playerCore
        // ensureReady comes before every engine access in this class.
        core.ensureReady()
        core.engine.listeners.add(subtitleListener)
    }

    override fun removeSubtitles() {
        subtitleContainer?.run { removeAllViews() }
        subtitleContainer = null
    }

    override fun clearSurface() {
        val core = player.playerCore
        core.ensureReady()
        val engine = core.engine
        engine.verifyThread()
        // The current surface is released before the new one is set.
        engine.releaseSurface()
        engine.setSurfaceInternal(null)
        engine.onSurfaceSizeChanged(0, 0)
    }

    override fun setVolume(value: Float) {
        player.setVolume(value)
    }

    override fun setSurface(surface: Surface?) {
        // A null surface is ignored; clearSurface detaches instead.
        if (surface != null) {
            val core = player.playerCore
            core.ensureReady()
            val engine = core.engine
            engine.verifyThread()
            engine.releaseSurface()
            engine.setSurfaceInternal(surface)
            engine.onSurfaceSizeChanged(-1, -1)
        }
    }

    override fun getMediaState(): SubtitlesAvailability {
        val content = mediaContent
        val state = SubtitlesAvailability()
        val subtitlesUri = content?.label
        // Before any load, mediaContent is null, so this reports false.
        state.available = !subtitlesUri.isNullOrEmpty()
        return state
    }

    override fun setSourceListener(listener: ProgrammeOfStudyResult?) {
        sourceListener = listener
    }

    override fun pause() {
        val core = player.playerCore
        core.ensureReady()
        val engine = core.engine
        engine.verifyThread()
        val playbackState = engine.getPlaybackState()
        engine.updatePlayWhenReady(engine.audioFocus.updateAudioFocus(playbackState, false), 1, false)
    }

    override fun play() {
        val core = player.playerCore
        core.ensureReady()
        val engine = core.engine
        engine.verifyThread()
        val playbackState = engine.getPlaybackState()
        val focusCommand = engine.audioFocus.updateAudioFocus(playbackState, true)
        engine.updatePlayWhenReady(focusCommand, if (focusCommand != 1) 2 else 1, true)
    }

    override fun release() {
        player.release()
    }

    override fun stop() {
        player.stop()
    }

    /**
     * Stop comes before release.
     */
    override fun shutdown() {
        player.stop()
        player.release()
    }
}
