package mediaplayer

import android.view.ViewGroup
import app.authsettings.ViewModelFactory
import app.media4.CallbackRunnable
import app.raldatro.MediaUpdateDispatcher
import content.MediaItem
import media.MediaCellViewModel

/**
 * The media cell's controller: its play request creator, the factory of the player's view model,
 * the view model (set when a cell binds), its playback and media-update listeners, and the
 * playback as the cell shows or hides.
 */
class MediaPlayerController(
    val requestCreator: PlayRequestCreator,
    val viewModelFactory: ViewModelFactory
) {
    lateinit var viewModel: SmpViewModel
    val playbackListener = PlaybackListener(
        this,
        0
    )
    val eventListener =
        MediaUpdateDispatcher(
            this,
            1
        )

    /**
     * When hidden, playback is paused if running. When visible and not already in state 1,
     * autoplay is queued.
     */
    fun updatePlayback(
        mediaItem: MediaItem,
        holderView: ViewGroup,
        visible: Boolean
    ) {
        if (!visible) {
            if (viewModel.playing) {
                viewModel.smp.pause()
                viewModel.state = 3
            }
        } else {
            val state = viewModel.state
            if (state != 1) {
                val provider = mediaItem as MediaCellViewModel
                val enabled = viewModel.playerOption.autoPlay
                val mediaId = provider.id
                val queue = viewModel.queue
                // Each mediaId starts automatically at most once until the queue is cleared.
                if (enabled && !queue.contains(mediaId)) {
                    queue.add(mediaId)
                    val r = CallbackRunnable(
                        holderView,
                        5
                    )
                    // Posting defers the start until the holder view's pending layout has run on
                    // the UI thread.
                    holderView.post(r)
                }

            }
        }
    }
}
