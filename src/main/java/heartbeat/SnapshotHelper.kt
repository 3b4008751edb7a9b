/*
 * Pairs static helpers for the snapshot state held in SnapshotRegistry with small instance
 * implementations of bitmap, cookie, options and readiness interfaces. The static helpers read the
 * calling thread's snapshot from SnapshotRegistry.threadSnapshot and the global one from
 * globalSnapshot. They take SnapshotRegistry.lock while they read the global modified set or add
 * to applyObservers. withReadObserver installs a snapshot as current, and it must restore the
 * previous one before it disposes its own. The instance methods keep no fields: cookies go
 * straight to CookieManager, and bitmaps are made with Bitmap.createBitmap and freed with recycle.
 */
package heartbeat

import android.content.Context
import android.content.res.Resources
import android.graphics.Bitmap
import android.os.Handler
import android.os.Looper
import android.webkit.CookieManager
import app.state.AccountLinkItem
import com.google.firebase.messaging.x_2
import compose.ui.ObnoVoViewModel
import controllers.ControllerSettings
import cookies.KeyValueStore
import executors.MainThreadExecutor
import imaging.BitmapRecycler
import kotlin.jvm.internal.Lambda
import network.HttpClient
import options.DefaultOptions
import pipeline.PipelineFactory
import readiness.Readiness
import release.ReleaseScheduler
import snapshots.EmptyAdvance
import snapshots.ObserverRegistration
import snapshots.ObservingSnapshot
import snapshots.RootSnapshot
import snapshots.SnapshotRegistry
import snapshots.StateSnapshot
import snapshots.WritableSnapshot
import suppliers.InstanceSupplier

open class SnapshotHelper : BitmapRecycler, KeyValueStore, InstanceSupplier, Readiness {
    companion object {
        /**
         * Builds a new transparent snapshot on each call, over the calling thread's current
         * snapshot or over null when none is set.
         */
        @JvmStatic
        fun getGlobalSnapshot(): StateSnapshot =
            SnapshotRegistry.createTransparent(
                SnapshotRegistry.threadSnapshot.get() as StateSnapshot?,
                null,
                false
            )

        /**
         * Returns true only when Character.getType of the code point is one of the seven listed
         * category codes; any other category gives false.
         */
        @JvmStatic
        fun isPunctuationType(codePoint: Int): Boolean {
            return when (Character.getType(codePoint)) {
                30, 29, 24, 23, 21, 20, 22 -> true
                else -> false
            }
        }

        /**
         * Выполняет [block] в снимке, который сообщает о чтениях в [readObserver].
         */
        @JvmStatic
        fun withReadObserver(block: () -> Any?, readObserver: Function1<Any?, Unit>?): Any? {
            // With no observer there is nothing to report, so block runs in whatever snapshot is
            // already current and no snapshot is created or disposed.
            if (readObserver == null) return block()
            // When the thread already sits in a read-only snapshot, a nested snapshot of it
            // carries the observer; otherwise an ObservingSnapshot is built over the current
            // writable snapshot, or over null when none is set.
            val prev = SnapshotRegistry.threadSnapshot.get() as StateSnapshot?
            val snapshot: StateSnapshot =
                if (prev != null && prev !is WritableSnapshot) {
                    if (readObserver == null) return block.invoke()
                    prev.takeNestedSnapshot(readObserver)
                } else {
                    ObservingSnapshot(prev as? WritableSnapshot, readObserver, null, true, false)
                }
            // The inner finally puts the previous snapshot back before the outer finally disposes
            // the new one, so the thread is not left pointing at a disposed snapshot even when
            // block throws.
            try {
                val prevSnapshot = snapshot.makeCurrent()
                try {
                    return block()
                } finally {
                    StateSnapshot.restoreCurrent(prevSnapshot)
                }
            } finally {
                snapshot.dispose()
            }
        }

        @JvmStatic
        fun addApplyObserver(observer: Function2<Set<Any>, StateSnapshot, Unit>): ObserverRegistration {
            // The global advance runs before the observer is added to applyObservers.
            SnapshotRegistry.advanceGlobal(SnapshotRegistry.noOp)
            synchronized(SnapshotRegistry.lock) {
                SnapshotRegistry.applyObservers.add(observer)
            }
            // The cast requires observer to be a Kotlin Lambda instance; otherwise
            // ClassCastException is thrown after the observer has already been added to
            // applyObservers.
            return ObserverRegistration(observer as Lambda<*>, 0)
        }

        /**
         * Продвигает глобальный снимок, если в нём есть изменённые объекты.
         */
        @JvmStatic
        fun hasPendingChanges() {
            var pending = false
            // The modified set is only read under the lock, and the advance runs after the lock is
            // released; a null or empty set skips the advance.
            synchronized(SnapshotRegistry.lock) {
                val modified = (SnapshotRegistry.globalSnapshot.get() as RootSnapshot).modified
                if (modified != null && modified.isNotEmpty()) pending = true
            }
            if (pending) {
                SnapshotRegistry.advanceGlobal(EmptyAdvance.instance)
            }
        }

        @JvmStatic
        fun takeMutableSnapshot(
            adsReadinessListener: AccountLinkItem,
            parentListener: ObnoVoViewModel
        ): WritableSnapshot {
            // A result comes only when the current snapshot is a WritableSnapshot whose takeNested
            // returns non-null; any other current snapshot, or a null from takeNested, ends in the
            // IllegalStateException below.
            val current = SnapshotRegistry.currentSnapshot()
            val writable = current as? WritableSnapshot
            if (writable != null) {
                val nested = writable.takeNested(adsReadinessListener, parentListener)
                if (nested != null) {
                    return nested
                }
            }
            throw IllegalStateException("Cannot create a mutable snapshot of an read-only snapshot".toString())
        }
    }

    constructor(httpClient: HttpClient, flag: Boolean, autoSignInStorage: x_2)

    /**
     * Needs PipelineFactory.instance to be set, or it throws NullPointerException; it prepares the
     * pipeline and copies the resources, release scheduler, main-thread executor and pipeline
     * cache into a ControllerSettings built with 2.
     */
    constructor(context: Context) {
        val factory = PipelineFactory.instance
            ?: throw NullPointerException("ImagePipelineFactory was not initialized!")
        val imagePipeline = factory.pipeline()
        val settings = ControllerSettings(2)
        val resources: Resources = context.resources
        val releaser = ReleaseScheduler.instance()
        factory.prepare()
        // The shared MainThreadExecutor is created on first use with a Handler on the main Looper,
        // and later constructions reuse that instance.
        if (MainThreadExecutor.instance == null) {
            MainThreadExecutor.instance = MainThreadExecutor(Handler(Looper.getMainLooper()))
        }
        val executor = MainThreadExecutor.instance
        val cache = imagePipeline.cache
        settings.resources = resources
        settings.releaser = releaser
        settings.fallback = null
        settings.uiExecutor = executor
        settings.imageCache = cache
        settings.overrides = null
        settings.extras = null
    }

    constructor()

    /**
     * Всегда возвращаем `true`.
     */
    override fun isReady(): Boolean = true

    /**
     * Each call returns a new DefaultOptions instance.
     */
    override fun get(): Any =
        DefaultOptions()

    override fun getCookie(domain: String?): String? =
        CookieManager.getInstance().getCookie(domain)

    override fun setCookie(domain: String?, value: String?) {
        CookieManager.getInstance().setCookie(domain, value)
    }

    override fun createBitmap(
        width: Int, height: Int, config: Bitmap.Config?
    ): Bitmap =
        Bitmap.createBitmap(width, height, config)

    /**
     * After recycle the bitmap's pixel memory is freed, and the bitmap must not be drawn or read
     * again.
     */
    override fun release(bitmap: Bitmap) {
        bitmap.recycle()
    }

    override fun allocateBitmap(
        width: Int, height: Int, config: Bitmap.Config?
    ): Bitmap =
        Bitmap.createBitmap(width, height, config)

    override fun reset() {
        // Nothing
    }

    override fun trim(level: Int) {
        // Nothing
    }
}
