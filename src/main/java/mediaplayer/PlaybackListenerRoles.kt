package mediaplayer

// Left out of the build: type 0 of mediaplayer.PlaybackListener (the media player controller's
// state), as the first commit has it (imports and class header included). It needs
// MediaPlayerController, which is out. To bring it in, move its branches back into
// PlaybackListener.kt and mend them there (onStopped overrides nothing of PlayingListener).

import uk.co.quarator.smpan.PlayingListener

class PlaybackListener(
    val owner: Any,
    val type: Int
) : PlayingListener {

    override fun onStopped() {
        when (type) {
            0 -> {
                val controller = owner as MediaPlayerController
                val viewModel = controller.viewModel
                // State 3 is also what the controller sets on pause, and state 1 means playing.
                viewModel.state = 3
            }
            else -> {}
        }
    }

    override fun onPlaying() {
        val callback = owner
        when (type) {
            0 -> {
                val controller = (callback as MediaPlayerController)
                val viewModel = controller.viewModel
                viewModel.state = 1
            }
        }
    }
}
