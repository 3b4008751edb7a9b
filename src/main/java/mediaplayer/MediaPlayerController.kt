package mediaplayer

import app.authsettings.ViewModelFactory
import app.raldatro.MediaUpdateDispatcher

/**
 * The media cell's controller: its play request creator, the factory of the player's view model,
 * the view model (set when a cell binds) and its playback and media-update listeners.
 * updatePlayback (the cell's visibility, autoplay) waits in MediaPlayerControllerRoles.kt.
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
}
