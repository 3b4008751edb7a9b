// Left out of the build: every kind of app.settings2.DispatchTask but 19 and 20 (the content list's
// and the exam boards' service lookups), as the first commit has them (imports and class header
// included): Room's query helpers, the push SDK's channel, follow and event tasks, the player's
// period and heartbeat tasks, the downloads and web view tasks. They need classes that exist nowhere
// (CursorUtil, DBUtil, EventCollector, ComponentRelay, ChannelManager, FlowSink, b2_2, t1_2 ...).
// To bring a kind in, move it back into DispatchTask.kt and mend it there.

package app.settings2

import android.content.Intent
import android.graphics.Rect
import android.util.Pair
import android.view.View

import androidx.fragment.app.b2_2
import androidx.fragment.app.d2_2
import androidx.fragment.app.t1_2
import androidx.room.QueryInterceptorDatabase
import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import androidx.room.util.CursorUtil
import androidx.room.util.DBUtil

import com.google.android.gms.tasks.TaskCompletionSource
import com.urbanairship.UALog
import com.urbanairship.UAirship
import com.urbanairship.webkit.AirshipWebView

import java.net.HttpURLConnection
import java.net.URL
import java.util.concurrent.ThreadPoolExecutor

import analytics.EventCollector
import analytics.FormatChangedEvent
import analytics.PeriodQueueTracker
import api.content.ContentFetchRequest
import api.content.QuizAnswersRequest
import app.auth.NotAuthorisedException
import app.config.DispatchingHandler
import app.exam.ContentListServiceLocator
import app.exam.Exam
import app.exam.ExamServiceLocator
import app.exam.ExamViewModelAdapter
import app.exam.TopicListAdapter
import app.exam.TopicService
import app.exam.TopicType
import app.exam.ZidModel
import app.holder.ChannelManager
import app.holder.TaggedHolder
import app.holder.TextChecks
import app.logging.LogMessage
import app.logging.Logger
import app.model2.MandatorySubjectDao
import app.model2.Nation
import app.model2.PosExam
import app.model2.PosFieldOfStudy
import app.model2.PosKeyStage
import app.model2.ProgrammeOfStudy
import app.player.ComponentRelay
import app.player.HeartbeatEventConsumer
import app.player.ListenerHost
import app.player.ProgrammeStore
import auth.callback.ErrorCallback
import auth.callback.LoadError
import auth.toolkit.AuthenticatedHttpClient
import collect.ListBuilder
import collect.Lists
import components.ServiceComponent
import dataflow.DataHandler
import dataflow.DataPair
import decoding.ReuseEvaluation
import downloads.DownloadScheduler
import downloads.RequestTracker
import emojiloading.BackgroundFontLoader
import flows.FlowSink
import jobs.JobInfo
import jobs.JobResult
import links.PageIds
import loadcallback.LoadCallback
import mediasource.ErrorInfo
import mediasource.EventDispatcher
import mediasource.PeriodId
import mediasource.SourceEventListener
import platform.DeviceInfo
import rendering.ReachabilityHandler
import stats.StatCodes
import support.Checks
import support.FontConfigFactory
import tasks.ComponentTask
import work.JobCallback
import uk.co.quarator.httpclient.useragent.UserAgent
import uk.co.quarator.maf.services.ServiceLocatorRegistry

/**
 * Runnable that carries out one of several deferred tasks, chosen by [taskType],
 * on the three captured values.
 */
class DispatchTask(
    val primary: Any?,
    val secondary: Any?,
    val extra: Any?,
    val taskType: Int
) : Runnable {

    /**
     * taskType picks the branch, and each branch casts primary, secondary and extra to the types
     * it expects. A task built with values that do not match its type throws ClassCastException
     * when run. Any taskType matching no earlier branch falls through to the last one.
     */
    override fun run() {
        when (taskType) {
            0 -> {
                // Kind 0 starts a font load. A missing font config throws, and the catch then
                // reports the failure to loadCallback and shuts the executor down, so the executor
                // is not left running after a load that never began.
                val loader = primary as BackgroundFontLoader
                val loadCallback = secondary as LoadCallback?
                val executor = extra as ThreadPoolExecutor?
                try {
                    val config = FontConfigFactory.create(loader.context)
                        ?: throw RuntimeException("EmojiCompat font provider not available on this device.")
                    val metadataLoader = config.loader as FontMetadataLoader
                    // The executor is set under the metadata loader's lock before load is called,
                    // so code synchronized on that lock sees it once loading starts.
                    synchronized(metadataLoader.lock) {
                        metadataLoader.executor = executor
                    }
                    config.loader.load(ShutdownCallback(loadCallback, executor))
                } catch (e: Throwable) {
                    loadCallback!!.onFailed(e)
                    executor!!.shutdown()
                }
            }
            1 -> {
                val awaitingContainerChanges = primary as MutableList<b2_2>
                val operation = secondary as b2_2
                extra as androidx.fragment.app.m_2
                // The operation is removed before m is called, so a second run of the same task
                // finds it gone and does nothing.
                if (awaitingContainerChanges.contains(operation)) {
                    awaitingContainerChanges.remove(operation)
                    androidx.fragment.app.m_2.m(operation)
                }
            }
            2 -> {
                primary as t1_2
                t1_2.g(extra as Rect, secondary as View?)
            }
            3 -> {
                val controller: d2_2 = primary as androidx.fragment.app.m_2
                val view = secondary as View?
                val animationInfo: androidx.fragment.app.i_2 = extra as androidx.fragment.app.h_2
                // The view transition on the controller's container is ended first, then
                // animationInfo.a() is called.
                controller.a_3.endViewTransition(view)
                animationInfo.a()
            }
            // Kinds 4 and 5 only forward to the database's static helpers, kind 4 with the
            // arguments as an array and kind 5 with them as a list.
            4 -> QueryInterceptorDatabase.j(
                primary as QueryInterceptorDatabase,
                secondary as String,
                extra as Array<Any>
            )
            5 -> QueryInterceptorDatabase.k(
                primary as QueryInterceptorDatabase,
                secondary as String,
                extra as List<Any>
            )
            // Kind 6 rebuilds the period queue. When the queue is non-empty, its first entry
            // becomes the playing period and extra becomes the reading period. The tracker then
            // refreshes from the player's current timeline. Example: a queue of p0 and p1 makes p0
            // the playing period.
            6 -> {
                val store = primary as ProgrammeStore
                val builder = secondary as ListBuilder<*>
                val readingPeriod = extra as PeriodId?
                val queue = builder.build()
                val collector = store.eventCollector as EventCollector
                val player = collector.player!!
                val tracker = collector.queueTracker
                tracker.queue = Lists.copyOf(queue)
                // An empty queue leaves the previous playing and reading periods in place.
                if (!queue.isEmpty()) {
                    tracker.playingPeriod = queue.get(0) as PeriodId
                    tracker.readingPeriod = readingPeriod!!
                }
                // An existing current period is kept; resolveCurrent runs only when none is set,
                // and it uses the queue just stored.
                if (tracker.currentPeriod == null) {
                    tracker.currentPeriod = PeriodQueueTracker.resolveCurrent(
                        player,
                        tracker.queue,
                        tracker.playingPeriod,
                        tracker.period
                    )
                }
                tracker.refresh(player.currentTimeline())
            }
            7 -> {
                val holder = primary as TaggedHolder<*>
                val pair = secondary as Pair<*, *>
                val exception = extra as Exception?
                val eventSink = (holder.target as ListenerHost).eventSink
                // The pair carries the window index first and the period id second; both are
                // passed with the exception to the collector's session error.
                val windowIndex = pair.first as Int
                val periodId = pair.second as PeriodId?
                (eventSink as EventCollector).onSessionError(windowIndex, periodId, exception)
            }
            8 -> {
                val manager = primary as ChannelManager
                val format = secondary as HeartbeatEventConsumer?
                val evaluation = extra as ReuseEvaluation?
                val relay = manager.relay as ComponentRelay
                DeviceInfo.sdkInt
                // Kinds 8 and 12 send the same kind of FormatChangedEvent, built from format and
                // evaluation and stamped with the collector's current stamp. Kind 8 uses code 1009
                // and last argument 0, kind 12 uses code 1017 and 1, and they reach the collector
                // through different owners.
                val collector = relay.internals.collector as EventCollector
                val stamp = collector.currentStamp()
                collector.sendEvent(stamp, 1009, FormatChangedEvent(stamp, format, evaluation, 0))
            }
            // Kinds 9 and 10 forward an error with the window index and period id, taken from the
            // data pair in kind 9 and from the dispatcher in kind 10.
            9 -> {
                val dataPair = primary as DataPair<*>
                val handler = secondary as DataHandler
                val exception = extra as Exception?
                handler.onDrmError(dataPair.windowIndex, dataPair.periodId, exception)
            }
            10 -> {
                val dispatcher = primary as EventDispatcher
                val listener = secondary as SourceEventListener
                val info = extra as ErrorInfo?
                listener.onSourceEvent(dispatcher.windowIndex, dispatcher.periodId as PeriodId?, info)
            }
            11 -> {
                Checks.verify((primary as TaggedHolder<*>).target)
                StatCodes.defaultCode
                // This task type always fails.
                throw NullPointerException()
            }
            12 -> {
                val handler = primary as ReachabilityHandler
                val format = secondary as HeartbeatEventConsumer?
                val evaluation = extra as ReuseEvaluation?
                DeviceInfo.sdkInt
                val callbacks = handler.callbacks
                val collector = (callbacks as ComponentRelay).internals.collector as EventCollector
                val stamp = collector.currentStamp()
                collector.sendEvent(stamp, 1017, FormatChangedEvent(stamp, format, evaluation, 1))
            }
            13 -> {
                val service = primary as com.google.firebase.messaging.h_2
                val intent = secondary as Intent?
                val completion = extra as TaskCompletionSource<Any?>?
                com.google.firebase.messaging.h_2.c
                // The completion source gets its result in finally, so anything waiting on its
                // task is released even when handleIntent throws.
                try {
                    service.handleIntent(intent)
                } finally {
                    completion!!.setResult(null)
                }
            }
            14 -> kotlinx.coroutines.flow.a_2.r((primary as DownloadScheduler).sink.flow)
            15 -> {
                val scheduler = primary as DownloadScheduler
                val message = secondary as String?
                val tracker = extra as RequestTracker
                val sink = scheduler.sink
                tracker.state
                // Kind 15 calls r on the sink's flow first, then hands the message, which may be
                // null, to the sink's delegate.
                kotlinx.coroutines.flow.a_2.r(sink.flow)
                (sink.delegate as FlowSink).emit(message)
            }
            16 -> {
                primary as DispatchingHandler
                val jobInfo = secondary as JobInfo?
                val callback = extra as JobCallback
                val airship = UAirship.l(5000L)
                // A null result is logged as the SDK not being ready, and the job completes with
                // RETRY so it is rescheduled.
                if (airship == null) {
                    UALog.e("UAirship not ready. Rescheduling job: %s", jobInfo)
                    callback.complete(JobResult.RETRY)
                } else {
                    val componentName = jobInfo!!.componentName
                    // Find the component whose class name matches the job's target.
                    var component: ServiceComponent? = null
                    // An empty component name skips the search, so the job ends as not found;
                    // otherwise the first component whose class name equals it is taken.
                    if (!TextChecks.isEmpty(componentName)) {
                        for (candidate in airship.b) {
                            val current = candidate as ServiceComponent
                            if (current.javaClass.name == componentName) {
                                component = current
                                break
                            }
                        }
                    }
                    val success = JobResult.SUCCESS
                    // A missing component and a disabled one both complete with SUCCESS, so the
                    // job is dropped rather than retried; only an enabled component gets a
                    // ComponentTask on its own executor.
                    if (component == null) {
                        UALog.e("Unavailable to find airship components for jobInfo: %s", jobInfo)
                        callback.complete(success)
                    } else if (!component.isComponentEnabled()) {
                        UALog.d("Component disabled. Dropping jobInfo: %s", jobInfo)
                        callback.complete(success)
                    } else {
                        component.jobExecutor.execute(ComponentTask(2, component, airship, jobInfo, callback))
                    }
                }
            }
            17 -> com.urbanairship.webkit.AirshipWebView.a(
                primary as com.urbanairship.webkit.AirshipWebView,
                secondary as String,
                extra as Map<*, *>
            )
            // Kind 18 reports a LoadError with code 2002 and null to the error callback.
            18 -> {
                (primary as NotAuthorisedException).message
                secondary as AuthenticatedHttpClient
                (extra as ErrorCallback).error(LoadError(2002, null))
            }
            else -> {
                val sk = primary as MandatorySubjectDao
                val event = secondary as LogMessage
                val uKey = extra as URL
                // The message is logged first, then a GET is sent to the URL with the user-agent
                // header. Reading responseCode makes the request go out, and any exception inside
                // the try is swallowed so a failed log or request does not escape run.
                try {
                    (sk.logger as Logger).logUnleveled(event)

                    (uKey.openConnection() as HttpURLConnection).apply {
                        // doOutput is false, so no request body is written.
                        doOutput = false
                        requestMethod = "GET"
                        setRequestProperty("user-agent", (sk.userAgent as UserAgent).toString())
                    }.responseCode
                } catch (ignored: Exception) {
                }
            }
        }
    }
}
