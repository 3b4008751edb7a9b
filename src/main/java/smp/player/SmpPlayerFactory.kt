/*
 * Builds the media player and holds two shared MediaSelectorProvider instances. createPlayer
 * configures a builder with a user agent, image loader, default-on subtitles and embedded UI
 * options, builds it, then registers plugins.
 */
package smp.player

import android.content.Context
import app.di.MediaSelectorProvider
import app.web.UriHelper
import mediaplayer.ImageLoader2
import mediaplayer.SmpAgentConfig
import pluginapi.Plugin
import uk.co.quarator.httpclient.useragent.UserAgent
import uk.co.quarator.smpan.SMPBuilder
import uk.co.quarator.smpan.stats.ui.UserInteractionStatisticsProvider
import uk.co.quarator.smpan.SmpPlayer

/**
 * The player's factory. Its caches are the media selector's base-URL streams (MediaSelectorProvider
 * kinds 4 and 5), which PageInjector reads.
 */
object SmpPlayerFactory {

    @JvmField
    val smallCache = MediaSelectorProvider(4)
    @JvmField
    val largeCache = MediaSelectorProvider(5)

    @JvmStatic
    fun createPlayer(
        context: Context,
        smpAgentConfig: SmpAgentConfig,
        userInteractionStatisticsProvider: UserInteractionStatisticsProvider,
        plugins: Set<Plugin>
    ): SmpPlayer {
        // Only the agent name comes from the config; the other two strings are fixed.
        val userAgent = UserAgent(smpAgentConfig.agentName, "4.7.12").withComment("3174")
        val builder = SMPBuilder.create(context, userAgent, userInteractionStatisticsProvider)
            .with(ImageLoader2(context))
            .withSubtitlesDefaultedOn()
            .withEmbeddedUiConfigOptions(UriHelper())
        val smp = builder.build()
        // Plugins are registered after build, in the Set's iteration order.
        plugins.forEach { smp.registerPlugin(it) }
        return smp

    }
}
