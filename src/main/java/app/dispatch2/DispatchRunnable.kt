package app.dispatch2

import eventbus.EventBus
import eventbus.Subscriber
import java.lang.ref.WeakReference

// Runs one of several deferred actions; kind selects which one and how target and payload are used.
// The player's event bus delivers through kind 4; the other kinds wait in DispatchRunnableRoles.kt.
class DispatchRunnable(val kind: Int, val target: Any, val payload: Any) : Runnable {
    /**
     * Each branch casts target and payload without checking, so a mismatched kind throws
     * ClassCastException.
     */
    override fun run() {
        when (kind) {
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
        }
    }
}
