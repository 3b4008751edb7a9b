package app.dispatch2

// Left out of the build: the roles of app.dispatch2.DispatchRunnable that the app's start does not
// reach, as the first commit has them (imports and class header included). They need many classes
// the repo lacks. To bring a role in, move its branch back into DispatchRunnable.kt and mend it
// there.

import android.view.View
import app.core3.PushActionHandler
import app.holder.AppConfig
import app.json.ErrorType
import app.lessons.ObnoVoViewModel
import app.lessons.EditModeState
import app.lifecycle.ViewFadeObserver
import app.model2.MandatorySubjectDao
import app.playback.timing.PlaybackSession
import app.storage.ExecutorSuccessCallback
import app.stream.StreamRequest
import auth.callback.ErrorCallback
import auth.callback.ImageResponse
import auth.callback.LoadError
import auth.callback.SuccessCallback
import callback.MultiDataSource
import eventbus.EventBus
import eventbus.Subscriber
import java.lang.ref.WeakReference
import service.EventListener
import uk.co.quarator.maf.pages.NoNetworkPageFragment
import uk.co.quarator.smpan.k1_2

// Runs one of several deferred actions; kind selects which one and how target and payload are used.
class DispatchRunnable(val kind: Int, val target: Any, val payload: Any) : Runnable {
    /**
     * Each branch casts target and payload without checking, so a mismatched kind throws
     * ClassCastException.
     */
    override fun run() {
        when (kind) {
            0 -> (target as ProgrammeAdapter).dispatcher.handle(payload as OnwardJourneyHandler)
            1 -> {
                payload as EditModeState
                target as ObnoVoViewModel
                throw NullPointerException()
            }
            2 -> {
                val noNetworkPageFragment = payload as NoNetworkPageFragment
                // The hosting activity is finished only while the fragment is still attached and
                // the network is reachable again; otherwise nothing happens.
                if (noNetworkPageFragment.activity != null && AppConfig.isNetworkAvailable(
                        noNetworkPageFragment.activity!!.applicationContext
                    )
                ) {
                    noNetworkPageFragment.activity!!.finish()
                }
            }
            3 -> ViewFadeObserver.fadeIn(payload as ViewFadeObserver, target as View)
            4 -> {
                val eventBus = target as EventBus
                // Subscribers are held weakly; entries whose subscriber was already collected are
                // skipped, not removed.
                for (reference in eventBus.listenersFor(payload.javaClass) as List<WeakReference<*>>) {
                    val subscriber = reference.get() as Subscriber?
                    if (subscriber != null) {
                        // A failing subscriber is printed and ignored so that the remaining
                        // subscribers still receive the payload; an Error still propagates.
                        try {
                            subscriber.invoke(payload)
                        } catch (e: RuntimeException) {
                            e.printStackTrace()
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                }
            }
            5 -> ((target as MultiDataSource).target as ErrorCallback).error(payload as LoadError)
            6 -> ((target as ExecutorSuccessCallback).target as SuccessCallback).success(payload as ImageResponse)
            7 -> {
                val request = payload as StreamRequest
                val connection = (target as PlaybackSession).store
                val callback = request as k1_2
                val mode = callback.a
                val continuation = callback.b
                when (mode) {
                    0 -> continuation.resumeWith(Result.success(connection))
                    else -> continuation.resumeWith(Result.success(connection))
                }
            }
            // Kinds 8 and above all go to the same listener; only exactly 8 reports an error.
            8 -> ((target as PushActionHandler).primary as EventListener).onError(payload as MandatorySubjectDao)
            else -> ((target as PushActionHandler).primary as EventListener).onEvent(payload as ErrorType)
        }
    }
}
