/*
 * The pool getters b, c, d and e each build their object on the first call from the PoolSettings
 * held in slot c, keep it in a slot and return the kept object on later calls. c calls d, which
 * calls e, so one call to c can fill slots v, w, x and y. Both constructors put unrelated objects
 * into the same slots: one stores a layout state with its helpers and starts collecting the event
 * handler's flow, the other stores calendar item styles read from the theme. The getters cast slot
 * c to PoolSettings, and that cast throws on an instance built by either constructor shown.
 */
package android.support.v4.media

// Left out of the build: the uses of android.support.v4.media.b_2 that the app's start does not
// reach, as the first commit has them (imports and class header included). They need many classes
// the repo lacks. To bring one in, move its members back into b_2.kt and mend them there.

import android.content.Context
import android.graphics.Paint
import android.os.StatFs
import attributes.AttributeHandler
import calendar.ItemStyle
import com.google.android.material.datepicker.k_2
import config.ConfigInterceptor
import core.ServiceConfig
import events.EventHandler
import factory.ClientFactory
import http.HttpClient
import http.HttpClientBuilder
import http.ResponseCache
import java.io.File
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.launch
import layout.ActionsRunner
import layout.LayoutState
import layout.Reporter
import logging.LogLevel
import logging.LoggingInterceptor
import monitoring.MonitorInterceptor
import noop.NoOpImagePool
import plugin.PlayerPlugin
import pools.BucketsImagePool
import pools.ByteArrayPool
import pools.DefaultPoolParams
import pools.ImagePool
import pools.LruImagePool
import pools.MemoryChunkPool
import pools.PoolSettings
import pools.PoolStatsTracker
import pools.PooledBufferFactory
import remote.RemoteService
import remoteclient.RemoteServiceBuilder
import resources.ResourceUtils
import streams.PooledStreams
import styleables.Styleables
import app.ui.util.ThemeUtils
import timeouts.Durations
import timing.DisplayTimer
import tls.DefaultTlsConfig
import tls.TlsConfig
import tls.TlsTrustManager
import uk.co.quarator.maf.R

/** General-purpose holder whose slots are used differently by each constructor. */
class b_2 : ClientFactory, PlayerPlugin {
    /**
     * Maps the pool type string to a pool. "dummy" gives a no-op pool, "experimental" gives an LRU
     * pool sized by bitmapPoolMaxSize, and "legacy_default_params" gives a buckets pool with
     * DefaultPoolParams. "legacy" maps to 3 and an unknown string maps to -1; neither is 0, 1 or
     * 2, so both get a buckets pool built with the settings' own params.
     */
    fun b(): ImagePool {
        // The result is cached in slot e, so the pool type is read only on the first call.
        if (e as ImagePool? == null) {
            val i = (c as PoolSettings).bitmapPoolType
            val i1 = when (i) {
                "legacy_default_params" -> 2
                "legacy" -> 3
                "experimental" -> 1
                "dummy" -> 0
                else -> -1
            }
            if (i1 != 0) {
                if (i1 != 1) {
                    if (i1 != 2) {
                        val c = this.c as PoolSettings
                        val d = c.memoryTrimmableRegistry
                        val a1 = c.bitmapPoolParams
                        val b1 = c.bitmapPoolStatsTracker
                        e = BucketsImagePool(d, a1, b1)
                    } else {
                        val d = (c as PoolSettings).memoryTrimmableRegistry
                        val params = DefaultPoolParams.get()
                        val b1 = (c as PoolSettings).bitmapPoolStatsTracker
                        e = BucketsImagePool(d, params, b1)
                    }
                } else {
                    val j = (c as PoolSettings).bitmapPoolMaxSize
                    val tracker = PoolStatsTracker.getInstance()
                    e = LruImagePool(j, tracker)
                }
            } else {
                e = NoOpImagePool()
            }
        }
        return e as ImagePool
    }

    /**
     * Builds the memory chunk pool into v when it is absent, then builds the buffer factory into w
     * from v and the streams that d returns.
     */
    fun c(): PooledBufferFactory {
        if (w as PooledBufferFactory? == null) {
            if (v as MemoryChunkPool? == null) {
                val c = this.c as PoolSettings
                val d = c.memoryTrimmableRegistry
                val e = c.memoryChunkPoolParams
                val f = c.memoryChunkPoolStatsTracker
                v = MemoryChunkPool(d, e, f, 1)
            }
            val v1 = v as MemoryChunkPool
            val streams = d()
            w = PooledBufferFactory(v1, streams)
        }
        return w as PooledBufferFactory
    }
    /**
     * Wires in the byte array pool from e, so the first call here also fills slot y.
     */
    fun d(): PooledStreams {
        if (x as PooledStreams? == null) {
            val pool = e()
            val streams = PooledStreams()
            streams.tempBufferSize = 16384
            streams.byteArrayPool = pool
            x = streams
        }
        return x as PooledStreams
    }

    /**
     * Uses the small byte array pool params and stats tracker from the settings.
     */
    fun e(): ByteArrayPool {
        if (y as ByteArrayPool? == null) {
            val c = this.c as PoolSettings
            y = ByteArrayPool(c.memoryTrimmableRegistry, c.smallByteArrayPoolParams, c.smallByteArrayPoolStatsTracker)
        }
        return y as ByteArrayPool
    }

    constructor(
        layoutState: LayoutState,
        reporter: Reporter,
        actionsRunner: ActionsRunner,
        displayTimer: DisplayTimer,
        modelScope: CoroutineScope,
        attributeHandler: AttributeHandler,
        eventHandler: EventHandler
    ) {
        c = layoutState
        e = reporter
        h = actionsRunner
        m = displayTimer
        v = modelScope
        w = attributeHandler
        x = eventHandler
        // Slot y holds the handler's events flow, which the coroutine below collects.
        y = eventHandler.events as SharedFlow<*>
        // Collecting a SharedFlow never completes, so this coroutine runs and drops each event
        // until modelScope is cancelled.
        modelScope.launch {
            (y as SharedFlow<*>).collect { }
        }
    }

    constructor(context: Context) {
        val array = context.obtainStyledAttributes(
            ThemeUtils.resolveOrThrow(context, R.attr.materialCalendarStyle, k_2::class.java.canonicalName).data,
            Styleables.MaterialCalendar
        )
        // Each style is read through its own index in the calendar styleable, with 0 as the
        // default resource id.
        c = ItemStyle.create(context, array.getResourceId(4, 0))
        x = ItemStyle.create(context, array.getResourceId(2, 0))
        e = ItemStyle.create(context, array.getResourceId(3, 0))
        h = ItemStyle.create(context, array.getResourceId(5, 0))
        // The color state list is used only for the paint's default color.
        val list = ResourceUtils.getColorStateList(context, array, 7)
        m = ItemStyle.create(context, array.getResourceId(9, 0))
        v = ItemStyle.create(context, array.getResourceId(8, 0))
        w = ItemStyle.create(context, array.getResourceId(10, 0))
        val paint = Paint()
        y = paint
        paint.color = list.defaultColor
        // The TypedArray is recycled only after its last read, because reading it after recycle is
        // not allowed.
        array.recycle()
    }
}
