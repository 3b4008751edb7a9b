package app.dispatch

// Left out of the build: the roles of app.dispatch.ActionDispatcher that the article's cells do not
// use (the AV log harness, content-page requests, the player's visibility check and configuration,
// asset loaders, the image cache size), as the first commit has them (imports and class header
// included). They need many classes the repo lacks. ActionDispatcher.kt keeps category 2 of
// onResult (RxJava's Consumer.accept), which hands each value on to an Observer: the image cell's
// clicks to the cells' event subject; category 1 of onResult (the media cell's visibility) and
// category 0 of apply (the media selector's configuration zip), moved there.

import android.app.ActivityManager
import android.content.Context
import android.content.res.AssetManager
import app.raldatro.RaldaTroHarness
import app.raldatro.DebugLogPlugin
import app.raldatro.TextUpdateRunnable
import app.callbacks.ResultHandler
import app.callbacks.ResultListener
import app.intent.AppIntent
import app.media3.MultiRoleAdapter
import app.reactive.Observer
import app.ui.fragment.BaseContentFragment
import app.web.ImageCacheSpec
import content.item.Request
import events.ErrorEventSender
import loaders.AssetLoader
import loaders.LoaderProvider
import loaders.LoadingState
import loaders.MultiRoleLoader
import loaders.ProgrammeOfStudyResult
import loaders.SkippedResult
import app.logging.LogLevel
import app.logging.LogMessage
import app.logging.Logger
import text.TextJoiner
import java.text.SimpleDateFormat
import java.util.Date

/**
 * Behaviour is chosen by category, and vm is cast to a different type in each branch; a vm of the
 * wrong type for the category throws ClassCastException.
 */
class ActionDispatcher : ResultHandler, ResultListener, ErrorEventSender, Logger,
    ProgrammeOfStudyResult, LoaderProvider {

    val category: Int

    val vm: Any?

    constructor(vm: Any?, category: Int) {
        this.category = category
        this.vm = vm
    }

    override fun log(level: LogLevel, msg: LogMessage) {
        when (category) {
            0 -> {
                // A new formatter is made for each call because SimpleDateFormat must not be
                // shared across threads. The pattern has no year, and the new line is prepended so
                // the newest entry is on top.
                val time = SimpleDateFormat("dd/MM HH:mm:ss").format(
                    Date(System.currentTimeMillis())
                )
                val instance = vm as RaldaTroHarness
                instance.logText = "${time}:AV In-Visible:${msg.text}\n${instance.logText}"
            }

            else -> {
                val time = SimpleDateFormat("dd/MM HH:mm:ss").format(
                    Date(System.currentTimeMillis())
                )
                val instance = vm as DebugLogPlugin
                instance.harness.logText = "${time}:AV Visible:${msg.text}\n${instance.harness.logText}"
                // Only the visible variant refreshes a view, posting the update to the log view's
                // thread; log passes 1 and logUnleveled passes 0.
                instance.logView.post(TextUpdateRunnable(this, 1))
            }
        }
    }

    override fun logUnleveled(msg: LogMessage) {
        when (category) {
            0 -> {
                val time = SimpleDateFormat("dd/MM HH:mm:ss").format(
                    Date(System.currentTimeMillis())
                )
                val instance = vm as RaldaTroHarness
                instance.logText = "${time}:AV In-Visible:${msg.text}\n${instance.logText}"
            }

            else -> {
                val time = SimpleDateFormat("dd/MM HH:mm:ss").format(
                    Date(System.currentTimeMillis())
                )
                val instance = vm as DebugLogPlugin
                instance.harness.logText = "${time}:AV Visible:${msg.text}\n${instance.harness.logText}"
                instance.logView.post(TextUpdateRunnable(this, 0))
            }
        }
    }

    override fun onResult(result: Any?) {
        when (category) {
            0 -> {
                val request = result as Request
                val fragment = vm as BaseContentFragment
                fragment.launcher.launch(fragment.activity as Context, request)
            }

            else -> (vm as Observer).onNext(result)
        }
    }

    override fun apply(input: Any?): Any? {
        when (category) {
            1 -> {
                val intent = input as AppIntent
                val fragment = vm as BaseContentFragment
                return fragment.screenRequestMapper.map(intent, fragment.contentId(), fragment.initViewModel())
            }

            else -> {
                // Categories other than 0 and 1 never return a value from apply; they end in
                // NullPointerException.
                TextJoiner.checkTarget(vm)
                throw NullPointerException()
            }
        }
    }

    override fun createLoader(source: LoadingState): SkippedResult {
        return when (category) {
            // Categories 0 and 1 build the same loader; both require vm to be an AssetManager.
            0 -> AssetLoader(vm as AssetManager, this)
            1 -> AssetLoader(vm as AssetManager, this)
            else -> MultiRoleLoader(vm as MultiRoleAdapter, 1)
        }
    }

    override fun get(): Any? {
        if (category == 0) {
            return vm
        }
        // memoryClass is in megabytes, and 1048576 converts it to bytes. For example, 48 gives
        // 50331648.
        val maxMemory = Math.min((vm as ActivityManager).memoryClass * 1048576, Int.MAX_VALUE)

        // Below 32 MiB the cache is 4 MiB, and below 64 MiB it is 6 MiB. Otherwise it is a quarter
        // of the limit, so 256 MiB gives 64 MiB (48 MiB falls in the 6 MiB band).
        val cacheSize = if (maxMemory < 33554432) {
            4194304
        } else if (maxMemory < 67108864) {
            6291456
        } else {
            maxMemory / 4
        }
        return ImageCacheSpec(
            cacheSize, 256,
            Int.MAX_VALUE, Int.MAX_VALUE
        )
    }

    constructor() {
        // category is assigned before the adapter is built, so the dispatcher already reports 2 if
        // the adapter calls back during construction. At that point vm is still null.
        category = 2
        vm = MultiRoleAdapter(this, 2)
    }
}
