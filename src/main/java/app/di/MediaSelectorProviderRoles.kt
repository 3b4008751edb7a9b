// Left out of the build: kind 3 of app.di.MediaSelectorProvider as the first commit has it:
// mediaplugins.PluginFactory (nowhere), which only the player's provider (AppComponentRoles.java)
// asks for. To bring it in, move the branch back into MediaSelectorProvider.kt.
package app.di

import mediaplugins.PluginFactory

class MediaSelectorProvider(private val index: Int) {

    fun get(): Any {
        return when (index) {
            // (kinds 0, 1, 2, 4 and above are in MediaSelectorProvider.kt)
            3 -> PluginFactory()
        }
    }
}
