// Left out of the build: SmpPlayerFactory.createPlayer as the first commit has it (imports and header
// included). It needs plugin.Plugin, SMPBuilder's comment and withSubtitlesDefaultedOn,
// mediaplayer.ImageLoader2 and app.web.UriHelper, and only the player view model's provider
// (mediaplayer.ProviderFactory, out) calls it. To bring it in, move it back into SmpPlayerFactory.kt.
package smp.player

import android.content.Context
import app.di.MediaSelectorProvider
import app.web.UriHelper
import mediaplayer.ImageLoader2
import mediaplayer.SmpAgentConfig
import plugin.Plugin
import uk.co.quarator.httpclient.useragent.UserAgent
import uk.co.quarator.smpan.SMPBuilder
import uk.co.quarator.smpan.stats.ui.UserInteractionStatisticsProvider
import uk.co.quarator.smpan.SmpPlayer

object SmpPlayerFactory {

    /**
     * Each call builds a new player with the given plugins registered.
     */
    fun createPlayer(
        context: Context,
        smpAgentConfig: SmpAgentConfig,
        userInteractionStatisticsProvider: UserInteractionStatisticsProvider,
        plugins: Set<Plugin>
    ): SmpPlayer {
        val userAgent = UserAgent(smpAgentConfig.agentName, "4.7.12").comment("3174")
        // Subtitles are on by default for every player created here.
        val builder = SMPBuilder.create(context, userAgent, userInteractionStatisticsProvider)
            .with(ImageLoader2(context))
            .withSubtitlesDefaultedOn()
            .withEmbeddedUiConfigOptions(UriHelper())
        val smp = builder.build()
        // Plugins are registered after build, in the set's iteration order.
        plugins.forEach { smp.registerPlugin(it) }
        return smp

    }


}
