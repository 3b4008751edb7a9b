package mediaplayer

import app.authsettings.ViewModelFactory

/**
 * The media cell's controller: its play request creator and the factory of the player's view
 * model. The view model, its playback and media-update listeners and updatePlayback wait in
 * MediaPlayerControllerRoles.kt while the player view model (SmpViewModel, with the notification
 * binding of job F3) and app.raldatro are out of the build.
 */
class MediaPlayerController(
    val requestCreator: PlayRequestCreator,
    val viewModelFactory: ViewModelFactory
)
