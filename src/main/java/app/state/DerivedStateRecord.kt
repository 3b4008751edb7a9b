/*
 * Caches a derived value along with the snapshot id and write count it was last confirmed against,
 * plus its dependency map and a hash over their records. isValid first compares those stamps under
 * SnapshotKernel.lock. If they differ, it recomputes hashDependencies and, on a match, restamps
 * the record. The hash walk tells every registered DerivedStateTracker start before it and done
 * after it.
 */
package app.state

import identity.IdentityMap
import observation.ObserverRegistry
import snapshot.SnapshotHandle
import snapshot.SnapshotKernel
import snapshot.StateEntry
import snapshot.TrackedState

/**
 * A record for derived states that contains value and dependencies.
 */
class DerivedStateRecord : StateEntry() {
	/**
	 * The two stamp fields are read and written only under SnapshotKernel.lock.
	 */
	var validSnapshotId: Int = 0
	var dependencies: IdentityMap? = null
	var validSnapshotWriteCount: Int = 0
	var currentHash: Int = 0
	/**
	 * unsetValue is an identity sentinel compared with !==, so a computed null still counts as a
	 * value.
	 */
	var currentValue: Any? = unsetValue

	/**
	 * Only dependencies, value and hash are copied; this record's own validity stamps are left as
	 * they were.
	 */
	override fun assign(value: StateEntry) {
		val derivedState = value as DerivedStateRecord
		dependencies = derivedState.dependencies
		this.currentValue = derivedState.currentValue
		this.currentHash = derivedState.currentHash
	}

	override fun create(): StateEntry = DerivedStateRecord()

	fun isValid(derivedState: DerivedStateHolder, snapshot: SnapshotHandle): Boolean {
		val isClean = synchronized(SnapshotKernel.lock) {
			validSnapshotId == snapshot.snapshotId() && validSnapshotWriteCount == snapshot.writeCount()
		}

		// valid when a value exists and either nothing changed or the dependencies still hash the same
		val isValid = currentValue !== unsetValue && (isClean || currentHash == hashDependencies(derivedState, snapshot))
		// Restamping lets the next call with the same snapshot id and write count skip rehashing.
		if (isValid && !isClean) {
			synchronized(SnapshotKernel.lock) {
				validSnapshotId = snapshot.snapshotId()
				validSnapshotWriteCount = snapshot.writeCount()
			}
		}
		return isValid
	}

	@Suppress("UNCHECKED_CAST")
	fun hashDependencies(derivedState: DerivedStateHolder, snapshot: SnapshotHandle): Int {
		val deps = synchronized(SnapshotKernel.lock) { dependencies }

		// Each counted dependency folds in h = 31*h + identity hash, then 31*h +
		// record.snapshotId; e.g. one record with identity hash 5 and snapshotId 2 gives 222, then
		// 6884. With no dependencies the result is 7.
		var hash = 7

		if (deps != null) {
			val observers = ObserverRegistry.derivedStateObservers()
			val startSize = observers.size
			if (startSize > 0) {
				val content = observers.content
				for (i in 0 until startSize) {
					(content[i] as DerivedStateTracker).start(derivedState)
				}
			}
			// The finally block sends done to the trackers even when a read throws.
			try {
				for (i in 0 until deps.size) {
					val stateObject = (deps.keys as Array<Any?>)[i] as TrackedState
					val readCount = ((deps.values as Array<Any?>)[i] as Number).toInt()
					// only objects read exactly once contribute to the hash
					if (readCount == 1) {
						// A derived dependency is brought current through its own calculation, so
						// the hash covers its up-to-date record.
						val record = if (stateObject is DerivedStateHolder) {
							val readable = SnapshotKernel.readable(stateObject.first, snapshot.snapshotId(), snapshot.invalidIds())
							if (readable == null) {
								SnapshotKernel.readError()
								throw NullPointerException()
							}
							stateObject.currentRecord(readable as DerivedStateRecord, snapshot, false, stateObject.calculation)
						} else {
							val firstStateRecord = stateObject.firstEntry()
							SnapshotKernel.readable(firstStateRecord, snapshot.snapshotId(), snapshot.invalidIds())
								?: run {
									SnapshotKernel.readError()
									throw NullPointerException()
								}
						}

						hash = 31 * hash + System.identityHashCode(record)
						hash = 31 * hash + record.snapshotId
					}
				}
			} finally {
				val doneSize = observers.size
				if (doneSize > 0) {
					val content = observers.content
					for (i in 0 until doneSize) {
						(content[i] as DerivedStateTracker).done(derivedState)
					}
				}
			}
		}

		return hash
	}

	companion object {
		@JvmField
		val unsetValue: Any = Any()
	}
}
