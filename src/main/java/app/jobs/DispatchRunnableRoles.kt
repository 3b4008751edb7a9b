/*
 * Runs one of many unrelated posted tasks, where the integer type decides what the payload is cast
 * to and what runs; a payload of the wrong class fails with a ClassCastException. Type 0 walks the
 * automation schedules stored in state 1, checks each one's conditions on the engine's handler,
 * and moves it to a new state based on the result. Type 14 loads a remote configuration, using a
 * cached copy until its max age runs out and fetching otherwise, then stores it and reports the
 * outcome. Any type not listed is handled as a media progress announcement.
 */
package app.jobs

import adapter.AdapterWrapper
import android.os.Handler
import android.os.Looper
import app.auth.TokenProvider
import callback.JobCallback
import com.urbanairship.UALog
import config.ConfigLoadTask
import errors.ErrorCallbackWrapper
import errors.ErrorInfo
import events.EventDispatch
import exit.ExitFragment
import layout.DisplayStateController
import navigation.BackNavigationFragment
import org.json.JSONObject
import permissions.PermissionResult
import permissions.PermissionStatus
import playback.PlaybackSession
import refresh.RefreshTask
import refresh.RetryException
import remoteconfig.FetchFailure
import remoteconfig.FetchNotModified
import remoteconfig.FetchSuccess
import services.EventBusProvider
import thirdparty.ThirdPartyConnectFragment
import tokens.TokenRefreshTask
import uk.co.quarator.solmevan.eventconsumers.ClearRoomOnOBTADEXSignedOutEventConsumer
import uk.co.quarator.iDAuth.events.RefreshTokenCompletedEvent
import uk.co.quarator.iDAuth.v5.AccountLinkingActivity
import uk.co.quarator.iDAuth.v5.simplestore.SimpleStore
import uk.co.quarator.maf.R
import uk.co.quarator.smpan.HttpFetcher
import uk.co.quarator.smpan.ProgressAnnouncer
import java.util.Calendar
import java.util.Collections
import java.util.concurrent.CountDownLatch

/**
 * Runs one of several posted tasks against [payload], selected by [type].
 */
class DispatchRunnable(val payload: Any, val type: Int) : Runnable {

    override fun run() {
        when (type) {
            0 -> {
                val engine = payload as AutomationEngine
                val dao = engine.dao
                // Only schedules in execution state 1 are loaded, and an empty list skips the
                // whole type-0 task.
                val schedules = dao.getSchedulesWithStates(intArrayOf(1))
                if (!schedules.isEmpty()) {
                    // Sorting is skipped for a single schedule; otherwise the engine's comparator
                    // sets the order in which they are checked.
                    if (schedules.size > 1) {
                        Collections.sort(schedules, engine.scheduleComparator)
                    }
                    for (schedule in schedules) {
                        val entity = schedule.schedule
                        val state = entity.executionState
                        // Each schedule's state is checked again, and any schedule not in state 1
                        // is logged and passed over.
                        if (state != 1) {
                            UALog.e("Unable to execute schedule when state is %s scheduleID: %s",
                                    state, entity.scheduleId)
                            continue
                        }
                        // Expired schedules are handed to the engine and not checked further.
                        if (AutomationEngine.isExpired(schedule)) {
                            engine.onScheduleExpired(schedule)
                            continue
                        }
                        // Conditions are checked on the engine's handler while this thread waits
                        val latch = CountDownLatch(1)
                        val check = ScheduleConditionCheck(engine, schedule, latch)
                        engine.handler.post(check)
                        try {
                            // This blocks until the posted check counts the latch down, so it must
                            // not run on the handler's own thread, where the check could never
                            // start.
                            latch.await()
                        } catch (e: InterruptedException) {
                            UALog.e(e, "Failed to execute schedule. ")
                            // On interrupt, the flag is restored and the loop goes on, reading
                            // whatever error or result the check has set.
                            Thread.currentThread().interrupt()
                        }
                        // A check that failed deletes the schedule and reports it to the engine as
                        // cancelled.
                        if (check.error != null) {
                            UALog.e("Failed to check conditions. Deleting schedule: %s", entity.scheduleId)
                            dao.delete(entity)
                            engine.notifyCancelledSchedules(Collections.singleton(schedule))
                            continue
                        }
                        // A missing result counts as 0, so the schedule is only logged as not
                        // ready and keeps its state.
                        val result = check.result ?: 0
                        val triggers = schedule.triggers
                        // Result -1 moves the schedule to state 6 and prepares it again. Result 1
                        // moves it to state 2, and result 2 moves it back to state 0. Each of
                        // these is saved with its triggers, and other values change nothing.
                        when (result) {
                            -1 -> {
                                UALog.v("Schedule invalidated: %s", entity.scheduleId)
                                AutomationEngine.updateExecutionState(schedule, 6)
                                dao.updateSchedule(entity, triggers)
                                // The schedule is read back by ID after the update, and the
                                // preparation gets that copy.
                                engine.prepareSchedules(Collections.singletonList(dao.getSchedule(entity.scheduleId)))
                            }
                            0 -> UALog.v("Schedule not ready for execution: %s", entity.scheduleId)
                            1 -> {
                                UALog.v("Schedule executing: %s", entity.scheduleId)
                                AutomationEngine.updateExecutionState(schedule, 2)
                                dao.updateSchedule(entity, triggers)
                            }
                            2 -> {
                                UALog.v("Schedule execution skipped: %s", entity.scheduleId)
                                AutomationEngine.updateExecutionState(schedule, 0)
                                dao.updateSchedule(entity, triggers)
                            }
                        }
                    }
                }
            }
            1 -> (payload as StateNotifier).notifyState(4)
            2 -> {
                val wrapper = payload as AdapterWrapper
                try {
                    // Exceptions from the adapter are logged so they do not escape the runnable.
                    wrapper.adapter.onDisplayFinished()
                } catch (e: Exception) {
                    UALog.e(e, "AdapterWrapper - Exception during onDisplayFinished().")
                }
            }
            3 -> {
                val retryTask = payload as RefreshTask
                try {
                    retryTask.perform()
                } catch (e: RetryException) {
                    // On a retry request, the retry runnable is first removed from the main
                    // thread, so repeated failures leave only one pending retry, and then it is
                    // posted again one second later.
                    val handler = Handler(Looper.getMainLooper())
                    val retryRunnable = retryTask.retryRunnable
                    handler.removeCallbacks(retryRunnable)
                    handler.postDelayed(retryRunnable, 1000L)
                }
            }
            4 -> (payload as JobCallback).onResult(PermissionResult(PermissionStatus.GRANTED, false))
            5 -> (payload as DisplayStateController).setState(2)
            6 -> (payload as ErrorCallbackWrapper).error(ErrorInfo(2001, null))
            7 -> (payload as PlaybackSession).controller.refresh()
            8 -> {
                val fragment = payload as ThirdPartyConnectFragment
                val string = fragment.getString(R.string.authtoolkit_could_not_connect_third_party)
                fragment.showError(String.format(string, fragment.clientID))
            }
            9 -> (payload as BackNavigationFragment).activity?.onBackPressed()
            10 -> ClearRoomOnOBTADEXSignedOutEventConsumer.clearRoom(payload as ClearRoomOnOBTADEXSignedOutEventConsumer)
            11 -> {
                (payload as ExitFragment).requireActivity().finish()
                // Exits the process with status 0 right after the activity is asked to finish.
                System.exit(0)
            }
            12 -> {
                val activity = payload as AccountLinkingActivity
                // Only an activity whose linking is not complete is closed, and its dialog is
                // dismissed first if one exists.
                if (!activity.isLinkingComplete) {
                    activity.dialog?.dismiss()
                    activity.finish()
                }
            }
            13 -> {
                val task = payload as TokenRefreshTask
                // The completed event carries the provider's current token. It is posted to the
                // event bus wrapped with code 23 and then passed to the listener if one is set.
                val event = RefreshTokenCompletedEvent((task.tokenSource as TokenProvider).currentToken())
                EventBusProvider.getEventBus().post(EventDispatch(event, 23))
                task.refreshTokenListener?.onRefreshTokenCompleted(event)
            }
            14 -> {
                val task = payload as ConfigLoadTask
                val repository = task.repository
                val url = task.url
                // The version taken from the URL is the key both for the cache entry and for the
                // stored configuration.
                val version = ConfigLoadTask.versionOf(url)
                val currentTimeMillis = System.currentTimeMillis()
                val cache = repository.cache
                val entry = cache.getEntry(version)
                // A cached configuration stays valid for its max age after it was stored
                var config: String? = if (entry != null) {
                    // Example: an entry stored at time T with a max age of 300 expires at T + 300
                    // s, so its value is used at T + 299 s but not at T + 300 s.
                    val expiry = Calendar.getInstance()
                    expiry.timeInMillis = entry.timestamp
                    expiry.add(Calendar.SECOND, entry.maxAgeSeconds)
                    if (currentTimeMillis < expiry.time.time) entry.value as String else null
                } else {
                    null
                }
                if (config == null) {
                    val lastModified = cache.lastModified as Long?
                    when (val result = HttpFetcher.fetch(url, lastModified)) {
                        is FetchSuccess -> {
                            // A fresh body is stored with its response headers and the current
                            // time, and it becomes the configuration.
                            repository.cache.store(version, result.headers, currentTimeMillis, result.body)
                            config = result.body
                        }
                        is FetchNotModified -> {
                            // Not modified keeps the cached body, or an empty string if there is
                            // none, stamped with the new headers and time, and then reads it back.
                            val cachedConfig = cache.getEntry(version)?.value as String?
                            cache.store(version, result.headers, currentTimeMillis, cachedConfig ?: "")
                            config = cache.getEntry(version)?.value as String?
                        }
                        is FetchFailure -> {
                            // On failure, the old body or an empty string is stored again with a
                            // 300-second max age, and no configuration is returned.
                            val headers = mapOf("Cache-Control" to listOf("max-age=300"))
                            val cachedConfig = cache.getEntry(version)?.value as String?
                            cache.store(version, headers, currentTimeMillis, cachedConfig ?: "")
                            config = null
                        }
                        else -> throw NoWhenBranchMatchedException()
                    }
                }
                val baseURL = task.baseURL
                val reporter = task.reporter
                // A null configuration, from a failed fetch or a missing cache entry, is reported
                // as a networking error.
                if (config == null) {
                    reporter.reportResult(baseURL, ConfigLoadTask.versionOf(url), "NetworkingError")
                } else {
                    val storageVersion = ConfigLoadTask.versionOf(url)
                    val storage = task.configStorage
                    try {
                        // The parse only checks the text. The object is discarded, and text that
                        // is not a JSON object is reported and never stored.
                        JSONObject(config)
                        (storage.store as SimpleStore).put(config, "configuration_$storageVersion")
                    } catch (e: Exception) {
                        reporter.reportResult(baseURL, ConfigLoadTask.versionOf(url), "JsonNotSerializable")
                        return
                    }
                    // A null error reason reports success.
                    reporter.reportResult(baseURL, ConfigLoadTask.versionOf(url), null)
                }
            }
            else -> {
                val announcer = payload as ProgressAnnouncer
                val controller = announcer.playerController
                // Progress is read once, so the tracker and the announcement get the same value.
                val mediaProgress = controller.getMediaProgress()
                announcer.progressTracker.lastProgress = mediaProgress
                controller.announceMediaProgress(mediaProgress)
            }
        }
    }

}
