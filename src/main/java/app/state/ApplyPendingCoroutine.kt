/*
 * run loops without end, and each pass follows the same steps. It suspends in awaitChanges until
 * the scheduler has pending work, and asks recordModifications whether to continue. It then runs
 * one FrameApplyBlock inside frameClock.withFrame. Finally, under the scheduler's lock, it drains
 * insertsByContent into reference/state pairs. The companion helpers empty the scratch collections
 * and move awaitingInsert entries into a caller's list under that same lock.
 */
package app.state

import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.suspendCancellableCoroutine

// Waits for pending work, applies it on the next frame and then drops movable content that nobody claimed.
class ApplyPendingCoroutine(val recomposer: RecompositionScheduler) {

	suspend fun run(
		scope: CoroutineScope,
		frameClock: FrameClock
	) {
		// These five collections are created once per run call and handed to every
		// FrameApplyBlock, so their contents persist between passes unless something clears them.
		val oldRecords = mutableListOf<Any>()
		val newRecords = mutableListOf<Any>()
		val pendingForgets = mutableListOf<Any>()
		val oldSet = mutableSetOf<Any>()
		val newSet = mutableSetOf<Any>()
		while (true) {
			synchronized(recomposer.lock) {}
			awaitChanges()
			// A false result sends the loop back to waiting without requesting a frame.
			if (!RecompositionScheduler.recordModifications(recomposer)) {
				continue
			}
			frameClock.withFrame(FrameApplyBlock(recomposer, oldRecords, newRecords, oldSet, pendingForgets, newSet))

			// Taking the snapshot and clearing both maps in one lock hold keeps other lock holders
			// from seeing a half-drained state.
			val pending: List<Pair<MovableContentRef, MovableContentData?>> = synchronized(recomposer.lock) {
				if (recomposer.insertsByContent.isNotEmpty()) {
					// flatten joins every content's reference list; e.g. lists of 2 and 1
					// references give 3 pairs, each paired with its state or null.
					val references = recomposer.insertsByContent.values.flatten()
					recomposer.insertsByContent.clear()
					val pairs = ArrayList<Pair<MovableContentRef, MovableContentData?>>(references.size)
					for (i in references.indices) {
						val reference = references[i]
						pairs.add(reference to recomposer.statesByReference[reference])
					}
					recomposer.statesByReference.clear()
					pairs
				} else {
					emptyList()
				}
			}
			for (i in pending.indices) {
				val data = pending[i].second
				if (data != null) {
					throw NullPointerException()
				}
			}
		}
	}

	// Suspends until the scheduler reports pending work.
	private suspend fun awaitChanges() {
		// Fast path that returns without suspending when work is already pending.
		if (recomposer.hasPendingWork()) return
		suspendCancellableCoroutine<Unit> { continuation ->
			val resumeNow: CancellableContinuation<Unit>? = synchronized(recomposer.lock) {
				// Rechecking under the lock catches work that arrived after the first check;
				// otherwise the continuation is parked in workContinuation for whoever holds it to
				// resume.
				if (recomposer.hasPendingWork()) {
					continuation
				} else {
					recomposer.workContinuation = continuation
					null
				}
			}
			// Resumed outside the lock, and only when work was found.
			resumeNow?.resume(Unit)
		}
	}

	companion object {
		fun clearLists(
			oldRecords: MutableList<*>,
			newRecords: MutableList<*>,
			pendingForgets: MutableList<*>,
			oldSet: MutableSet<*>,
			newSet: MutableSet<*>,
		) {
			oldRecords.clear()
			newRecords.clear()
			pendingForgets.clear()
			oldSet.clear()
			newSet.clear()
		}

		fun drainPendingInto(
			records: MutableList<MovableContentRef>,
			owner: RecompositionScheduler
		) {
			// Clearing first leaves the list holding only this drain's entries.
			records.clear()
			synchronized(owner.lock) {
				val awaiting = owner.awaitingInsert
				for (i in 0 until awaiting.size) {
					records.add(awaiting[i] as MovableContentRef)
				}
				// Copy and clear happen in one lock hold, so entries added by other lock holders
				// are neither lost nor copied twice.
				owner.awaitingInsert.clear()
			}
		}
	}
}
