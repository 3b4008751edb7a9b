package app.core3

import android.content.Context
import app.config.DispatchingHandler
import app.factory.ComponentFactory
import app.ssl.SslProvider
import app.ssl.SslSocketFactoryProvider
import app.storage.HttpServiceBuilder
import auth.callback.ImageLoader2
import core.UasClientFactory
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.ObjectInputStream
import java.security.KeyStore
import javax.net.ssl.TrustManagerFactory
import javax.net.ssl.X509TrustManager
import okhttp3.OkHttpClient
import thumbnail.EchoLog
import uk.co.quarator.solmevan.R
import uk.co.quarator.maf.MAFApplicationEnvironment

/**
 * One class serves several behaviours, picked by the constructor. Here are the two the app's start
 * reaches: the factory of the HTTP client that signs requests in (context in primary, an optional
 * socket factory provider in secondary) and the factory of the test activity-service (UAS) client
 * (that HTTP client factory in primary, the application in secondary). The other behaviours (media
 * selector request, notification actions, attribute reading, caches, accessibility ...) need
 * classes the repo lacks; they wait in ServiceFactoryRoles.kt, which stays out of the build.
 */
class ServiceFactory : ComponentFactory, UasClientFactory {
    // What these hold depends on the constructor used.
    @JvmField
    var primary: Any? = null

    @JvmField
    var secondary: Any? = null

    constructor()

    /**
     * Mode 11: the lesson article's link router: the handlers of web links in primary
     * ([creators]) and the listeners of navigation requests in secondary ([instances]). The other
     * modes wait in ServiceFactoryRoles.kt.
     */
    constructor(mode: Int) {
        primary = ArrayList<Any?>()
        secondary = ArrayList<Any?>()
    }

    /**
     * Mode 8: the batch tracker's event cache, the events in primary and their file in secondary.
     * The other modes of this constructor wait in ServiceFactoryRoles.kt.
     */
    constructor(context: Context, mode: Int) {
        primary = ArrayList<Any?>()
        secondary = File(context.filesDir, "eventCache")
    }

    val creators: Any?
        get() = primary

    val instances: Any?
        get() = secondary

    constructor(primary: Any?, secondary: Any?) {
        this.primary = primary
        this.secondary = secondary
    }

    /**
     * The mode is ignored, and the argument order is the reverse of the two-argument constructor.
     */
    constructor(secondary: Any?, primary: Any?, mode: Int) {
        this.secondary = secondary
        this.primary = primary
    }

    /**
     * Needs secondary to be a Context (the application) and primary a ComponentFactory, or a
     * ClassCastException is thrown.
     */
    override fun create(): DispatchingHandler {
        return DispatchingHandler(
            (secondary as Context).getString(R.string.uas_base_endpoint_test),
            (secondary as Context).getString(R.string.uas_api_key_test),
            (primary as ComponentFactory).createAuthHttpClient()
        )
    }

    override fun createAuthHttpClient(): ImageLoader2 {
        val b = OkHttpClient.Builder()
        // A custom socket factory is installed only when secondary is set; trust still comes from
        // the platform default.
        if ((secondary as SslProvider?) != null) {
            b.sslSocketFactory(
                (secondary as SslSocketFactoryProvider).createSslSocketFactory(),
                defaultTrustManager()
            )
        }

        val service = HttpServiceBuilder(
            primary as Context,
            b.build()
        ).build()

        return MAFApplicationEnvironment.getInstance()
            .createAuthHttpClient(service)
    }

    private fun defaultTrustManager(): X509TrustManager {
        val factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm())
        // A null KeyStore makes the factory use the system default trust anchors.
        factory.init(null as KeyStore?)
        // Throws NoSuchElementException if no X509 manager is returned.
        return factory.trustManagers.first { it is X509TrustManager } as X509TrustManager
    }

    /**
     * Needs the mode 8 constructor. On any failure primary keeps its previous list.
     */
    fun loadCache() {
        try {
            val fis = FileInputStream(secondary as File)
            val `in` = ObjectInputStream(fis)
            primary = `in`.readObject() as ArrayList<*>
            fis.close()
            `in`.close()
        } catch (e: FileNotFoundException) {
            EchoLog.checkLogLevel(3, "Failed to read cache from storage. File Not Found")
        } catch (e: Exception) {
            EchoLog.checkLogLevel(3, "Failed to read cache from storage. IO error")
        }
    }
}
