// Left out of the build: the roles of app.listeners.CallbackAdapter other than the player's error
// log message (kind 11, in CallbackAdapter.kt), as the first commit has them; they need classes
// that exist nowhere.

package app.listeners

import android.app.Activity
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import androidx.arch.core.util.Function
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import auth.TokenFreshnessManager
import auth.Trigger
import app.auth.AuthEventListener
import authevents.ListenerNotifier
import com.google.android.gms.tasks.OnSuccessListener
import com.urbanairship.UALog
import com.urbanairship.job.AirshipWorker
import com.urbanairship.messagecenter.MessageItemView
import com.urbanairship.permission.PermissionsActivity
import decoding.DecoderEvent
import images.BitmapCallback
import java.net.URL
import java.util.concurrent.Executor
import kotlin.jvm.internal.Ref
import kotlin.reflect.KClass
import kotlinx.coroutines.launch
import loading.LoadStateListener
import media.MediaDetails
import media.MediaInfo
import playback.PlaybackEvent
import playerlog.MessageSupplier
import players.PlayerEvent
import playerstates.ErrorMessage
import screens.RefreshableFragment
import screens.RefreshableViewModel
import uk.co.quarator.solmevan.fragment.ExamFragment
import uk.co.quarator.iDAuth.events.MarketingOptInEvent
import uk.co.quarator.iDAuth.events.RefreshTokenCompletedEvent
import uk.co.quarator.iDAuth.events.RefreshTokenFailedEvent
import uk.co.quarator.iDAuth.events.SignInFailedEvent
import uk.co.quarator.iDAuth.events.SignOutFailedEvent
import uk.co.quarator.iDAuth.events.SignedInEvent
import uk.co.quarator.iDAuth.events.SignedOutEvent
import uk.co.quarator.smpan.Decoder
import uk.co.quarator.smpan.DecoderHolder
import uk.co.quarator.smpan.PlaybackError
import uk.co.quarator.smpan.StateTransition
import uk.co.quarator.smpan.logging.DeveloperLog
import widgets.ChangeForwarder
import widgets.ChangeListener

/**
 * Carries one of several callbacks: [kind] selects the behaviour and [target] holds the captured object.
 */
class CallbackAdapter(val target: Any, val kind: Int): ye.b_2, LoadStateListener, ChangeListener, af.t_2, qf.v_2, Function<Any?, Any?>, g3.e0_2, g.b_2, Trigger, OnSuccessListener<Any?>,
    SwipeRefreshLayout.OnRefreshListener, i4.u_2, BitmapCallback, ListenerNotifier, MessageSupplier {

    /**
     * Handles a permission result for a PermissionsActivity, reading o as the granted flag.
     * Nothing happens unless the activity holds a pending prompt request in e. That request is set
     * to null before anything else, so a second result for the same prompt finds null and is
     * ignored.
     */
    override fun a(o: Any?) {
        val activity = target as PermissionsActivity
        val granted = o as Boolean
        activity.e
            ?.let { promptRequest ->

                activity.e = null

                val permission = promptRequest.a
                val showRequestPermissionRationale = t2.i_2.a(activity, permission)
                // Elapsed milliseconds since the request's c. For example, a c stamped 1500 ms ago
                // gives 1500, which passes the 2000 ms test below.
                val rationaleRequestTime = System.currentTimeMillis() - promptRequest.c
                val rationalePreRequest = promptRequest.b
                UALog.v("Received permission result: permission %s, shouldShowRequestPermissionRationale before: %s, shouldShowRequestPermissionRationale after: %s, granted: %s, time: %s", permission, rationalePreRequest, showRequestPermissionRationale, granted, rationaleRequestTime)

                val bundle = Bundle()
                if (granted) {
                    bundle.putString("PERMISSION_STATUS", "GRANTED")
                } else {
                    bundle.putString("PERMISSION_STATUS", "DENIED")
                    // A denial is flagged as silent only when all three hold: it came back within
                    // 2000 ms, and the rationale flag was false both before the request (b) and
                    // after it. For example, 1500 ms with both flags false adds SILENTLY_DENIED. A
                    // result at 2500 ms, or either flag true, leaves DENIED alone.
                    if (rationaleRequestTime <= 2000 && !showRequestPermissionRationale && !rationalePreRequest) {
                        bundle.putBoolean("SILENTLY_DENIED", true)
                    }
                }

                // RESULT_OK is sent through the request's d whether the permission was granted or
                // not, so the outcome travels only in the bundle. h() on the activity runs only
                // after the send.
                promptRequest.d.send(Activity.RESULT_OK, bundle)
                activity.h()
            }
    }

    /**
     * Builds from the permission with ie.g_2.a and sets the builder's d to a bundle. That bundle
     * holds the target receiver as a parcelable under the receiver-class key. The builder itself
     * is returned, with d set but nothing else changed.
     */
    override fun apply(o: Any?): Any? {
        val receiver = target as yf.a_2
        val permission = o as String

        val extras = Bundle()
        extras.putParcelable(
            "com.urbanairship.actions.PromptPermissionActionReceiver",
            receiver
        )

        val builder = ie.g_2.a(permission)
        builder.d = extras
        return builder
    }

    /**
     * Relays the change to whatever listener the ChangeForwarder holds at call time. If none is
     * set, the change is dropped.
     */
    override fun forwardChanged(i1: Int, z: Boolean) {
        val configuration = target as ChangeForwarder
        val thing = configuration.listener
        thing?.forwardChanged(i1, z)
    }

    /**
     * Parses the body s for kind 5, kind 6 and any other kind. Each branch parses only when
     * com.facebook.imageutils.d_2.w(i1) is true and returns null otherwise. map is never read.
     */
    @Throws(eg.a_2::class)
    override fun c(i1: Int, map: LinkedHashMap<*, *>?, s: String?): Any? {
        return when (kind) {
            5 -> {
                if (com.facebook.imageutils.d_2.w(i1)) {
                    // Kind 5 reads audience_match with false as the default when the field is
                    // absent. The message field is read only when that flag is true and type
                    // equals in_app_message. Any other combination gives a result with null data.
                    val value = eg.g_2.t(s).s()
                    val hasAudienceMatch = value.g("audience_match").c(false)

                    var data: rf.m_2? = null
                    if (hasAudienceMatch && value.g("type").m("") == "in_app_message") {
                        data = rf.m_2.b(value.g("message"), "remote-data")
                    }

                    gf.b_2(hasAudienceMatch, data)
                } else null
            }
            6 -> {
                val coordinator = target as mf.d_2
                if (com.facebook.imageutils.d_2.w(i1)) {
                    val value = eg.g_2.t(s).x()
                    // Kind 6 needs channel_id: when it is absent, eg.a_2 is thrown instead of null
                    // being returned.
                    val channelUrl = value.b("channel_id")
                        ?: throw eg.a_2("Missing required field: 'channel_id'")

                    // Reads the field as the requested type; only the String branch applies here.
                    val fieldType: KClass<*> = String::class
                    // fieldType is fixed to String, so only the first branch runs. channelId is
                    // the field read as a string, with an empty string as the default.
                    val channelId: String = when (fieldType) {
                        String::class -> channelUrl.m("") as String
                        Boolean::class -> channelUrl.c(false) as String
                        Long::class -> channelUrl.h(0L) as String
                        Double::class -> channelUrl.d(0.0) as String
                        Int::class -> channelUrl.f(0) as String
                        eg.b_2::class -> channelUrl.r() as String
                        eg.c_2::class -> channelUrl.s() as String
                        eg.g_2::class -> channelUrl as String
                        else -> throw eg.a_2("Invalid type '${String::class.java.simpleName}' for field 'channel_id'")
                    }

                    (coordinator.e as Uri.Builder?)?.appendPath(channelId)
                    // The coordinator's builder e gets the id appended before i() is read. When e
                    // is null, that step is skipped.
                    lf.s_2(channelId, coordinator.i().toString())

                } else null
            }
            else -> {
                // Any kind other than 5 and 6 reads the body as an object and pairs it with the
                // coordinator's c.
                val coordinator = target as nf.s_2
                if (com.facebook.imageutils.d_2.w(i1)) {
                    nf.l_2(eg.g_2.t(s).x(), coordinator.c)
                } else null
            }
        }
    }

    /**
     * Kind 0 builds from the target Activity. Every other kind builds from the c of a yf.c_2
     * target.
     */
    override fun create(): Any {
        return when (kind) {
            0 -> {
                val coordinator = target as Activity
                return qg.b_2(coordinator)
            }
            else -> {
                val analytics = target as yf.c_2
                rf.s_2(analytics.c)
            }
        }
    }

    /**
     * Calls the item view's listener y with the view itself. True is returned even when y is null,
     * so the event counts as handled either way.
     */
    override fun d(view: View): Boolean {
        val messageItemView = target as MessageItemView
        messageItemView.y?.onClick(messageItemView)
        return true
    }

    /**
     * Passes the bitmap unchanged to the wrapped callback.
     */
    override fun onBitmapReady(bitmap: Bitmap) {
        val bytes = target as BitmapCallback
        bytes.onBitmapReady(bitmap)
    }

    /**
     * Hands the item's key to the tracker's m only when the key is not null and the tracker's a is
     * empty. True is returned in every case.
     */
    override fun f(motionEvent: MotionEvent, item: oj.b_2): Boolean {
        val exam_fragment = target as ExamFragment

        val item_id = item.b() as Long?
        item_id?.run {
            if (exam_fragment.selectionTracker.a.isEmpty()) {
                exam_fragment.selectionTracker.m(this)
            }
        }
        return true
    }

    /**
     * Builds one log line per kind. Kinds 0 to 3 format their target directly, kinds 4 to 9 leave
     * the text to DeveloperLog, and kind 10 ignores the target. Any other kind, including 11,
     * reads the target as an ErrorMessage.
     */
    override fun getText(): String {
        return when(kind) {
            0 -> {
                val playbackError = target as PlaybackError
                "Error - ${playbackError.stackTraceToString()}"
            }
            1 -> {
                val message = target as Decoder
                "Get Media Progress: ${message.mediaProgress()}"
            }
            2 -> {
                val error = target as DecoderHolder
                "Decoder Log: new Decoder ({${error.decoder}})"
            }
            3 -> {
                val cat = target as URL
                "RDot: $cat"
            }
            4 -> {
                val nouns = target as MediaDetails
                DeveloperLog.mediaDetailsMessage(nouns)
            }
            5 -> {
                val cat = target as MediaInfo
                DeveloperLog.mediaInfoMessage(cat)
            }
            6 -> {
                val cat = target as PlaybackEvent
                DeveloperLog.playbackEventMessage(cat)
            }
            7 -> {
                val cat = target as DecoderEvent
                DeveloperLog.decoderEventMessage(cat)
            }
            8 -> {
                val cat = target as PlayerEvent
                DeveloperLog.playerEventMessage(cat)
            }
            9 -> {
                val cat = target as StateTransition
                DeveloperLog.stateTransitionMessage(cat)
            }
            10 -> {
                DeveloperLog.defaultMessage()
            }
            else -> {
                val error = target as ErrorMessage
                "PlayerState.Error : error $error"
            }
        }
    }

    /**
     * Cancels the scheduled check with true and clears the field. A second call then finds null
     * and does nothing.
     */
    override fun trigger() {
        val defaultTimeout = target as TokenFreshnessManager
        val pendingTimeout = defaultTimeout.scheduledCheck
        pendingTimeout?.let {
            it.cancel(true)
            defaultTimeout.scheduledCheck = null
        }
    }

    /**
     * Latches the flag: a true value sets it, and a later false leaves it true.
     */
    override fun onLoadedChanged(z: Boolean) {
        val hideAds = target as Ref.BooleanRef
        if (z) {
            hideAds.element = true
        }
    }

    /**
     * Sends the event in target to the listener method that matches the kind. Kinds 18 to 23 each
     * pick one event type, and every other kind is taken as a sign-out failure.
     */
    override fun notifyAuthListener(listener: AuthEventListener) {
        when (kind) {
            18 -> {
                listener.onMarketingOptInReceived(target as MarketingOptInEvent)
            }
            19 -> {
                listener.onRefreshTokenFailed(target as RefreshTokenFailedEvent)
            }
            21 -> {
                listener.onSignInFailed(target as SignInFailedEvent)
            }
            20 -> {
                listener.onSignIn(target as SignedInEvent)
            }
            22 -> {
                listener.onSignedOut(target as SignedOutEvent)
            }
            23 -> {
                listener.onRefreshTokenCompleted(target as RefreshTokenCompletedEvent)
            }
            else -> {
                listener.onSignOutFailed(target as SignOutFailedEvent)
            }
        }
    }

    /**
     * Parses the job from the worker's input data. A parse error is logged, and the run then ends
     * with i.a given a new z4.k_2. Otherwise the dispatcher either puts the job back with a delay
     * or runs it. The parsed job is returned in both of those cases.
     */
    fun runJob(i: k2.i_2): Any? {
        val job = target as AirshipWorker
        val airshipJob: dg.f_2? = try {
            zc.d_2.n(job.e.inputData)
        } catch (e: eg.a_2) {
            UALog.e(e, "Failed to parse jobInfo.")
            null
        }

        if (airshipJob == null) {
            return i.a(z4.k_2())
        }

        val workerParameters = job.e
        val runAttemptCount = workerParameters.runAttemptCount
        UALog.v("Running job: %s, work Id: %s run attempt: %s", airshipJob, workerParameters.id, runAttemptCount)

        val jobDispatcher = dg.d_2.f(job.c)
        // The attempt count is widened to a Long for the log line and the execution handler.
        val runAttempt = runAttemptCount.toLong()
        val workResult = dg.a_2(i, 0)
        UALog.v("Running job: %s, run attempt: %s", airshipJob, runAttempt)

        // A positive delay fails this run and hands the job back to the dispatcher with that delay.
        val prereqResult = jobDispatcher.d(airshipJob)
        // For example, a result of 30000 marks this run FAILURE and passes the job back with
        // 30000. A result of 0 or less lets it run now.
        if (prereqResult > 0L) {
            workResult.b(dg.g_2.FAILURE)
            jobDispatcher.b(airshipJob, prereqResult)
        } else {
            // Record the run time under each of the job's keys.
            for (unit in airshipJob.h as HashSet<String>) {
                val rateLimiter = jobDispatcher.c
                // The limiter's lock m guards both maps. A key that is missing from either map is
                // skipped without recording a time.
                synchronized(rateLimiter.m) {
                    val timeStampList = (rateLimiter.e as Map<*, *>)[unit] as MutableList<Long>?
                    val jobRateLimit = (rateLimiter.h as Map<*, *>)[unit] as dg.i_2?
                    val timeStamp = System.currentTimeMillis()
                    if (timeStampList != null && jobRateLimit != null) {
                        timeStampList.add(timeStamp)
                        // The new stamp is already in the list when the list, the limit and the
                        // current time go to i5.i_2.g.
                        i5.i_2.g(timeStampList, jobRateLimit, timeStamp)
                    }
                }
            }

            val executorHolder = jobDispatcher.b
            // The task runs on the executor held in e, so runJob can return the job before the
            // task finishes.
            val executionHandler = dg.b_2(jobDispatcher, airshipJob, runAttempt, workResult)
            (executorHolder.e as Executor).execute(r3.n_2(executorHolder, airshipJob, executionHandler, 16))
        }
        return airshipJob
    }

    /**
     * isRefreshing is set synchronously before refresh() is launched in the scope from v8.d_2.A,
     * so the flag shows at once while the work runs later. Nothing here sets it back.
     */
    override fun onRefresh() {
        val fragment = target as RefreshableFragment
        val value = fragment.viewModelLazy.value as RefreshableViewModel
        value.isRefreshing.value = true
        v8.d_2.A(value).launch {
            value.refresh()
        }
    }

    /**
     * Passes the success value unchanged to the wrapped function.
     */
    override fun onSuccess(o: Any?) {
        val listener = target as (Any?) -> Unit
        listener.invoke(o)
    }
}
