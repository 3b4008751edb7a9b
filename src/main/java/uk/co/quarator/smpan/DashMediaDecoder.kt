/*
 * Plays a DASH media URI with optional sidecar subtitles through a player controller built by the
 * given factory, and exposes the Decoder controls on top of it. Before the player is built, a
 * product token is added to the shared user-agent builder, and load later hands that builder to
 * the player. The source and decoder listeners are read only when load runs, so set them first.
 * Subtitle rendering is added and removed separately through showSubtitles and removeSubtitles,
 * which share the container and listener fields. The started flag, set by play, decides whether
 * playbackState reports progress.
 */
package uk.co.quarator.smpan

import android.content.Context
import android.view.Surface
import android.view.ViewGroup
import com.google.android.exoplayer2.ui.SubtitleView
import app.core3.PushActionHandler
import format.PlayerController2
import format.StrokeListener
import format.SubtitleListener
import app.label.ProductToken
import app.label.UserAgentStringBuilder

class DashMediaDecoder(
    context: Context,
    exoplayerFactory: PushActionHandler,
    private val userAgentStringBuilder: UserAgentStringBuilder
) : Decoder {
    private var listener: DecoderListener? = null
    private var sourceListener: StrokeListener? = null
    private var mediaContent: NamedValue? = null
    private var subtitleContainer: ViewGroup? = null
    private var subtitleListener: SubtitleListener? = null
    private var started = false

    init {
        userAgentStringBuilder.addToken(ProductToken("DashVideoOnDemandMediaDecoder", "3.0.0"))
    }

    /**
     * Property initializers and init blocks run in declaration order, so the token above is
     * already in the builder when the player is created.
     */
    private val player: PlayerController2 = exoplayerFactory.createPlayer(context)

    fun load(mediaContentUri: NamedValue) {
        this.mediaContent = mediaContentUri
        // The adapter captures the listeners as they are now, so later setSourceListener or
        // setDecoderListener calls do not reach it, and each load adds one more adapter.
        player.addListener(SourceListenerAdapter(sourceListener, listener))
        player.setUserAgentBuilder(userAgentStringBuilder)
        val mediaUri = mediaContentUri.identifier
        val sourceBuilder = player.mediaSourceFactory
        val subtitlesUri = mediaContentUri.label
        // A null or empty label both mean no subtitles, so createMediaSource gets null.
        val source = if (!subtitlesUri.isNullOrEmpty()) {
            // The non-null assertion throws if the content has no identifier.
            sourceBuilder.createMediaSource(mediaUri!!, subtitlesUri, player.userAgent)
        } else {
            sourceBuilder.createMediaSource(mediaUri!!, null, player.userAgent)
        }
        val core = player.exoplayer
        core.setMediaSource(source)
        core.prepare()
    }

    override fun getMediaProgress(): DecoderProgress {
        val currentPosition = player.currentPosition
        // Unset (negative) until the media's length is known.
        val duration = Math.max(player.exoplayer.duration, 0L)
        // For example, an unset duration such as -1 becomes 0 with the flag false, while 90000
        // stays 90000 with the flag true.
        return DecoderProgress(
            0L,
            currentPosition,
            duration,
            duration > 0
        )
    }

    override fun seekTo(position: Long) {
        val core = player.exoplayer
        // Seeks within the current media item only, so position is an offset into that item.
        core.seekTo(core.currentMediaItemIndex, position)
    }

    override fun setDecoderListener(listener: DecoderListener?) {
        this.listener = listener
    }

    fun showSubtitles(container: ViewGroup?) {
        subtitleContainer = container
        if (container == null) {
            return
        }
        val view = SubtitleView(container.context, null)
        view.layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        view.setUserDefaultStyle()
        view.setUserDefaultTextSize()
        // Adding the view is posted to the container's thread, while the listener below is
        // attached at once, so cues can arrive before the view is on screen.
        container.post { container.addView(view) }
        val subtitleListener = SubtitleListener(view)
        val core = player.exoplayer
        // Detaching the previous listener keeps at most one subtitle listener on the player when
        // this is called again.
        this.subtitleListener?.let { core.removeListener(it) }
        this.subtitleListener = subtitleListener
        core.addListener(subtitleListener)
    }

    fun removeSubtitles() {
        // Clears every child of the container, not only the subtitle view.
        subtitleContainer?.run { removeAllViews() }
        subtitleContainer = null
        subtitleListener?.let { player.exoplayer.removeListener(it) }
        subtitleListener = null
    }

    fun clearSurface() {
        player.exoplayer.clearVideoSurface()
    }

    override fun setVolume(value: Float) {
        player.setVolume(value)
    }

    fun setSurface(surface: Surface?) {
        // A null surface is ignored; clearSurface is the way to detach the video output.
        if (surface != null) {
            player.exoplayer.setVideoSurface(surface)
        }
    }

    fun getMediaState(): SubtitlesAvailability {
        val content = mediaContent
        val state = SubtitlesAvailability()
        val subtitlesUri = content?.label
        // Before any load the content is null, so this reports false.
        state.available = !subtitlesUri.isNullOrEmpty()
        return state
    }

    fun setSourceListener(listener: StrokeListener?) {
        sourceListener = listener
    }

    override fun pause() {
        player.exoplayer.pause()
    }

    override fun play() {
        val core = player.exoplayer
        // Nothing resets this flag, so playbackState keeps reporting progress after pause or stop.
        started = true
        core.play()
    }

    /** The speed of the playback; its pitch follows it. */
    override fun setPlaybackRate(rate: Float) {
        player.exoplayer.setPlaybackSpeed(rate)
    }

    /** Nothing is told on attaching. */
    override fun pendingEvent(): Any? = null

    /** The progress once played. */
    override fun playbackState(): Any? = if (started) mediaProgress else null

    override fun release() {
        player.release()
    }

    override fun stop() {
        player.stop()
    }

    fun shutdown() {
        player.stop()
        player.release()
    }
}
