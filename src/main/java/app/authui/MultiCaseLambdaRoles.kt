package app.authui

// Left out of the build: the roles of app.authui.MultiCaseLambda other than kinds 2 (the Saved tab's
// filter), 4 (the daily lessons' filter) and 5/6 (the play request factory's media selector request), as the first commit has them (imports and class header
// included): player events, playback rate and the exam match. They need
// classes that exist nowhere (events.PlayerEvent). To bring a role in, move its branch back into MultiCaseLambda.kt and mend it there.

import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import obnovo.AllSubjects
import obnovo.TelleNiaSubject
import obnovo.ObnoVoIndexFragment
import obnovo.SubjectFilter
import app.model2.YourContentDao
import error.PlaybackRateError
import events.EventDispatcherImpl
import events.PlayerEvent
import events.StatefulEvent
import app.exam.Exam
import kotlin.jvm.internal.Lambda
import kotlin.math.roundToInt
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import app.playback2.ProgressTracker
import app.model2.ContentQueryCallable2
import app.dashboard.saved.SubjectMode
import app.dashboard.saved.SubjectModeMapping
import app.dashboard.saved.YourContentViewModel
import app.player.model.ScrubbableWindow
import uk.co.quarator.maf.stats.UserActionStatEvent
import uk.co.quarator.smpan.HeartbeatBuilder
import uk.co.quarator.smpan.k_2
import uk.co.quarator.smpan.u1_2
import java.util.HashMap
import java.util.Locale

/**
 * Runs one of several behaviours chosen by kind. The type of captured and of the argument depends
 * on kind, and a mismatch throws ClassCastException.
 */
class MultiCaseLambda(
    val captured: Any?,
    val kind: Int,
) : Lambda<Any?>(1), (Any?) -> Any? {

    override operator fun invoke(arg: Any?): Any? {
        return when (kind) {
            0 -> {
                val event = arg as PlayerEvent
                // Inactive events are ignored, so the coroutine starts only for active ones.
                if ((event as StatefulEvent).isActive()) {
                    (captured as CoroutineScope).launch(block = LaunchSuspendLambda(2, null) as suspend CoroutineScope.() -> Unit)
                }
                Unit
            }
            1 -> {
                (captured as EventDispatcherImpl).dispatch(6)
                Unit
            }
            3 -> {
                val exam = arg as Exam
                // Returns a Boolean telling whether the argument equals the captured exam.
                exam == captured
            }
            else -> {
                val window = arg as ScrubbableWindow
                val tracker = captured as ProgressTracker
                val state = tracker.playbackState
                // The first window only records its duration as the baseline and starts counting.
                if (state == 0) {
                    tracker.lastPositionMs = window.duration.value
                    tracker.playbackState = state + 1
                } else {
                    val counter = tracker.checkingInterval.value
                    // The check runs once every counter / progressEventInterval windows. For
                    // example, 10 / 2 means it runs when the state reaches 5.
                    if (state == (counter / tracker.progressEventInterval.value).toInt()) {
                        // Position change over the expected change, as a percentage. For example,
                        // an advance of 10 over a counter of 10 at rate 1.0 gives 100.
                        val rate = ((window.duration.value - tracker.lastPositionMs) / (counter * tracker.playbackRate) * 100).roundToInt()
                        // Reports an errored heartbeat once when the measured rate leaves the tolerated range.
                        if (!(tracker.suppressed || 100 - tracker.bufferSize <= rate && rate <= tracker.bufferSize + 100)) {
                            val error = PlaybackRateError(rate)
                            val player = tracker.player
                            if (player != null) {
                                val reporting = player.a
                                val reporter = reporting.b as k_2
                                val heartbeat = (reporting.c as HeartbeatBuilder).makeErroredHeartbeat()
                                (reporter as u1_2).e(heartbeat, error)
                            }
                            // Once set, suppressed is never cleared here, so later out-of-range
                            // rates are not reported.
                            tracker.suppressed = true
                        }
                        // The state resets after every check, whether or not an error was
                        // reported, so the next window takes a new baseline.
                        if (tracker.playbackState != 0) {
                            tracker.playbackState = 0
                        }
                    } else {
                        tracker.playbackState = state + 1
                    }
                }
                Unit
            }
        }
    }
}
