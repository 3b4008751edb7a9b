// Left out of the build: kinds 2 and 3 of app.di.MediaSelectorProvider as the first commit has them:
// the player's full-screen plugin factory (app.player.plugins, out) and mediaplugins.PluginFactory
// (nowhere), which only the player's provider (AppComponentRoles.java) asks for. To bring them in,
// move the branches back into MediaSelectorProvider.kt.
package app.di

import app.player.plugins.FullScreenPluginFactory
import mediaplugins.PluginFactory

class MediaSelectorProvider(private val index: Int) {

    fun get(): Any {
        return when (index) {
            // (kinds 0, 1, 4 and above are in MediaSelectorProvider.kt)
            2 -> FullScreenPluginFactory()
            3 -> PluginFactory()
        }
    }
}
