/*
 * On construction from a Context, builds the config defaults and a ContentSyncClient pointed at a
 * fixed config URL. The network client, push handler, single-thread executor and dispatcher are
 * created once and passed to both a JsonHolder and the ContentSyncClient.
 */
package uk.co.quarator.smpan

import android.content.Context
import bootstrap.JsonHolder
import version.ContentSyncClient
import defaults.ConfigDefaults
import app.config.DispatchingHandler
import app.ui.fragment.FullScreenListener
import network.NetworkClient
import app.core3.PushActionHandler
import app.holder.SharedHelper
import java.net.MalformedURLException
import java.net.URL
import java.util.concurrent.Executors
import uk.co.quarator.iDAuth.v5.simplestore.FileObjectStore

class SmpConfigProvider @Throws(MalformedURLException::class) constructor(context: Context) {
    val defaultConfig: ConfigDefaults
    val configService: ContentSyncClient

    init {
        // Building the URL can throw MalformedURLException, which the constructor declares.
        val uri = URL("https://config.example/msmp/android/0.0.1/smpSpikeConfig.json")
        // A separate FileObjectStore is created here and another for the push handler, both from
        // the same context.
        val sharedPreferences = SharedHelper(context, FileObjectStore(context))
        val bus = NetworkClient(context, sharedPreferences, FullScreenListener(), DefaultPlayerComponents())
        val pushActionHandler = PushActionHandler(context, FileObjectStore(context))
        val dispatchingHandler = DispatchingHandler(15)
        // One single-thread executor is shared, so tasks submitted by both consumers run one at a
        // time.
        val executor = Executors.newSingleThreadExecutor()
        val defaultBootstrap = JsonHolder(context, pushActionHandler, executor, bus, dispatchingHandler)
        defaultConfig = ConfigDefaults(false)
        configService = ContentSyncClient(context, uri, pushActionHandler, executor, bus, dispatchingHandler, "https://stats.example/i/mobileplatform")
    }
}
