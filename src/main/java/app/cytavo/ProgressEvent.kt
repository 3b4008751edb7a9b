package app.cytavo

import app.player.model.ScrubbableWindow

/**
 * Event carrying the current media progress.
 */
class ProgressEvent(val mediaProgress: ScrubbableWindow) {
    val progress: ScrubbableWindow get() = mediaProgress
}
