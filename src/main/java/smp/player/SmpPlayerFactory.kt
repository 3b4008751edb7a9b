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

    private val smallCache = MediaSelectorProvider(4)
    private val largeCache = MediaSelectorProvider(5)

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
