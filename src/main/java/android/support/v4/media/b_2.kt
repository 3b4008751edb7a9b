package android.support.v4.media

import android.content.Context
import android.content.pm.ApplicationInfo
import android.os.StatFs
import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import app.factory.ComponentFactory
import app.network.ApiRequestInterceptor
import app.network.AwsReportingConfiguration
import app.ssl.SslProvider
import app.ssl.SslSocketFactoryProvider
import app.ssl.TrustAllManager
import app.storage.HttpServiceBuilder
import app.playback3.PlaybackSession
import auth.callback.ImageLoader2
import app.player.plugins.ScaleSpec
import artwork.ActivityLifecycleTracker
import artwork.ArtworkComponent
import artwork.ArtworkLoader
import artwork.ArtworkView
import com.google.android.material.datepicker.l_2
import embedded.EmbeddedPlayoutWindow
import listeners.AttachStateListener
import navigation.NavigationController
import reporting.ReportingTimer
import uk.co.quarator.maf.R
import java.io.File
import java.util.concurrent.TimeUnit
import logging.LogLevel
import logging.LoggingInterceptor
import monitoring.MonitorInterceptor
import okhttp3.Cache
import okhttp3.OkHttpClient
import uk.co.quarator.smpan.SmpPlayer
import uk.co.quarator.smpan.SmpPlayerApi
import uk.co.quarator.smpan.t2_2

/**
 * General-purpose holder whose slots are used differently by each constructor. Here is the use the
 * app's start reaches: the 8-slot constructor and createAuthHttpClient(), the factory of the HTTP
 * client of a content or user-data endpoint (API key, API version, app version, app name and
 * version, language tag, optional socket factory provider, cache folder, context); and the no-slot
 * constructor and a(), the player's embedded playout window (the player's slots as SMPFacade sets
 * them in embeddedPlayoutWindow). The other uses (image pools, layout model, calendar style) need
 * classes the repo lacks; they wait in b_2Roles.kt, which stays out of the build.
 */
class b_2 : ComponentFactory, EmbeddedPlayoutWindow {
    /**
     * Slot types depend on the constructor used. Each method casts the slots to the types it
     * expects, so calling it on a holder built for another use throws ClassCastException.
     */
    @JvmField var c: Any? = null
    @JvmField var x: Any? = null
    @JvmField var e: Any? = null
    @JvmField var h: Any? = null
    @JvmField var m: Any? = null
    @JvmField var v: Any? = null
    @JvmField var w: Any? = null
    @JvmField var y: Any? = null

    /**
     * Slots are stored as given, with no checks. Their meaning depends on which method later reads
     * them.
     */
    constructor(c: Any?, e: Any?, h: Any?, m: Any?, v: Any?, w: Any?, x: Any?, y: Any?) {
        this.c = c
        this.e = e
        this.h = h
        this.m = m
        this.v = v
        this.w = w
        this.x = x
        this.y = y
    }

    /**
     * Puts the playout window in the group, filling it: the placeholder (the media's image, its
     * play button and texts, and the container the playout goes in) and its presenter, attached and
     * detached with the group; a session that autoplays plays at once, as a tap on the placeholder
     * would.
     */
    fun a(group: ViewGroup) {
        // y holds the session's player theme (none when the play request sets none). Its theme
        // wraps the group's context for every view created below.
        val wrapper = ContextThemeWrapper(group.context, (y as ReportingTimer?)?.themeResId ?: 0)
        val placeholder = ArtworkView(wrapper)
        placeholder.items = ArrayList<Any>()
        // Inflating into placeholder returns the placeholder itself, so the child lookups below
        // search inside it.
        val view = LayoutInflater.from(placeholder.context).inflate(R.layout.smp_placeholder, placeholder)
        placeholder.overlay = view.findViewById<ImageView>(R.id.smp_placeholder_play_button)
        placeholder.placeholderImage = view.findViewById<ImageView>(R.id.smp_default_placeholder_image)
        placeholder.holdingImage = view.findViewById<ImageView>(R.id.smp_placeholder_image)
        placeholder.titleText = view.findViewById<TextView>(R.id.smp_placeholder_guidance_message)
        placeholder.durationText = view.findViewById<TextView>(R.id.smp_placeholder_play_button_duration)
        placeholder.container = view.findViewById<FrameLayout>(R.id.smp_embedded_playout_container)
        placeholder.lifecycleTracker = ActivityLifecycleTracker(placeholder.context)
        placeholder.setOnClickListener(l_2(placeholder, 26))
        // The placeholder fills the group in both width and height.
        placeholder.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        group.addView(placeholder)
        // The slots as SMPFacade.embeddedPlayoutWindow sets them: the player in e and v, its
        // presenter context in h, the session in w, the artwork loader in c, the full-screen
        // navigation in x, the scale in m.
        val presenter = ArtworkComponent(
            e as SmpPlayerApi,
            h as t2_2,
            v as SmpPlayer,
            placeholder,
            w as PlaybackSession,
            c as ArtworkLoader,
            x as NavigationController,
            m as ScaleSpec
        )
        group.addOnAttachStateChangeListener(AttachStateListener(presenter, 6))
        // The group is already attached, so the attach callback will not come
        if (group.keyDispatcherState != null) {
            presenter.attached()
        }
        if ((w as PlaybackSession).isLive) {
            placeholder.performClick()
        }
    }

    override fun attachTo(container: ViewGroup) = a(container)

    override fun createAuthHttpClient(): ImageLoader2 {
        val config = AwsReportingConfiguration(this.c as String, v as String, this.e as String, h as String, this.m as String, x as File?)
        val w = this.w as SslProvider?
        val builder = OkHttpClient.Builder()
        // The cache directory must be a non-null File, or this cast throws.
        val g = config.cacheDirectory as File
        // The cache is 2% of the volume, clamped to between 5 MiB and 50 MiB. For example, a 64
        // GiB volume gives 1.28 GiB, which is cut to 50 MiB, and a 100 MiB volume gives 2 MiB,
        // which is raised to 5 MiB. If StatFs rejects the path, the 5 MiB default stands.
        var l = 5242880L
        try {
            val fs = StatFs(g.absolutePath)
            l = fs.blockCountLong * fs.blockSizeLong / 50L
        } catch (e1: IllegalArgumentException) {
            // Keep the default size when the directory can't be inspected
        }
        val max = Math.max(Math.min(l, 52428800L), 5242880L)
        builder.cache(Cache(g, max))
        // TLS is set only when a config is given, and that config must be a SslSocketFactoryProvider
        // or the cast throws.
        if (w != null) {
            builder.sslSocketFactory((w as SslSocketFactoryProvider).createSslSocketFactory(), TrustAllManager())
        }
        builder.addInterceptor(ApiRequestInterceptor(config))
        val logging = LoggingInterceptor()
        logging.level = LogLevel.BODY
        if (((this.y as Context).applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
            builder.addInterceptor(logging)
        }
        builder.addInterceptor(MonitorInterceptor())
        val unit = TimeUnit.SECONDS
        // Connecting and reading may each wait up to 30 seconds.
        builder.connectTimeout(30L, unit)
        builder.readTimeout(30L, unit)
        val client = builder.build()
        return HttpServiceBuilder(this.y as Context, client).build()
    }

    constructor(c: String?) {
        // Only y and c are set, and y starts as an empty map.
        y = HashMap<Any?, Any?>()
        this.c = c
    }

    constructor()
}
