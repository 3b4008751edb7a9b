// Left out of the build: the player members of mediaplayer.MediaPlayerController as the first
// commit has them (imports and header included): the player view model (SmpViewModel, whose
// notification binding app.smp.SmpPlayerBinding is job F3's), its playback listener, the media
// update dispatcher (app.raldatro, out) and updatePlayback, which only that dispatcher's role calls.
// To bring them in, move them back into MediaPlayerController.kt.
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
