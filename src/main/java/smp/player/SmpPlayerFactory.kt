package smp.player

import app.di.MediaSelectorProvider

/**
 * The player's factory. Its caches are the media selector's base-URL streams (MediaSelectorProvider
 * kinds 4 and 5), which PageInjector reads. createPlayer waits in SmpPlayerFactoryRoles.kt while the
 * player SDK's builder members and plugins it needs are out of the build.
 */
object SmpPlayerFactory {

    @JvmField
    val smallCache = MediaSelectorProvider(4)
    @JvmField
    val largeCache = MediaSelectorProvider(5)
}
