// Left out of the build: MediaPlayerController.updatePlayback as the first commit has it (imports and
// class header included): the cell's visibility (ActionDispatcher category 1, on the cell
// container's hierarchy changes) pauses the player or queues its autoplay (app.media4.CallbackRunnable
// kind 5, set aside). To bring it in, move it back into MediaPlayerController.kt.
package mediaplayer

import android.view.ViewGroup
import app.authsettings.ViewModelFactory
import app.raldatro.MediaUpdateDispatcher
import app.media4.CallbackRunnable
import media.MediaCellViewModel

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
                val mediaId = provider.mediaId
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
