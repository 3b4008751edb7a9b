/*
 * Filters or transforms each value according to the integer mode, then forwards the result to the
 * downstream collector. Each mode casts the value to the type it expects, so a value of the wrong
 * type throws ClassCastException. Modes 0, 8 and 9 instead test the type with is and quietly drop
 * other values. Any mode outside 0..18 takes the final branch, which emits true only when the list
 * has no FAILED entry.
 */
package app.flow

import android.view.MotionEvent
import app.gesture.GestureMatcher
import app.listeners.ItemEvent
import app.listeners.KeyEvent2
import app.listeners.PlaylistState
import app.query.QueryState
import app.sync.UpdateResult
import kotlinx.coroutines.flow.FlowCollector

// Applies the filter or mapping step selected by [mode] before passing values on to [downstream].
class ChainedFlowCollector(val downstream: FlowCollector<Any?>, val mode: Int) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        when (mode) {
            0 -> if (value is ItemEvent) {
                downstream.emit(value)
            }
            1 -> downstream.emit((value as PlaylistState).toViewRange())
            2 -> {
                value as PlaylistState
                // Passes only when status is 0 and the two indices are either both 0 or different.
                // For example, current 2 and target 2 are dropped, while current 0 and target 0
                // pass.
                if ((value.currentIndex == 0 && value.targetIndex == 0 || value.currentIndex != value.targetIndex) && value.status == 0) {
                    downstream.emit(value)
                }
            }
            // Drops pairs whose two Int halves are equal, so (3, 3) is dropped and (3, 4) passes.
            3 -> if ((value as Pair<*, *>).first as Int != value.second as Int) {
                downstream.emit(value)
            }
            4 -> {
                value as PlaylistState
                downstream.emit(Pair(value.currentIndex, value.targetIndex))
            }
            5 -> if (value as Boolean) {
                downstream.emit(value)
            }
            6 -> if (value as Boolean) {
                downstream.emit(value)
            }
            7 -> {
                value as PlaylistState
                downstream.emit(StoppedListener(value.items.size, value.currentIndex, value.status, value.entries))
            }
            8 -> if (value is KeyEvent2) {
                downstream.emit(value)
            }
            9 -> if (value is KeyEvent2) {
                downstream.emit(value)
            }
            10 -> if (GestureMatcher.matches(value as MotionEvent)) {
                downstream.emit(value)
            }
            11 -> {
                // The cast still runs, so a value that is not a MotionEvent throws before Unit is
                // emitted.
                value as MotionEvent
                downstream.emit(Unit)
            }
            12 -> if (GestureMatcher.matches(value as MotionEvent)) {
                downstream.emit(value)
            }
            13 -> {
                value as MotionEvent
                downstream.emit(Unit)
            }
            // A null string is dropped rather than forwarded.
            14 -> (value as String?)?.let {
                downstream.emit(it)
            }
            // Forwards only the text, skipping both a null state and a null text.
            15 -> (value as QueryState?)?.text?.let { downstream.emit(it) }
            16 -> (value as QueryState?)?.let {
                downstream.emit(it)
            }
            17 -> (value as QueryState?)?.text?.let {
                downstream.emit(it)
            }
            // Forwards the whole pair only when its second element is NEW_DATA.
            18 -> if ((value as Pair<*, *>).second == UpdateResult.NEW_DATA) {
                downstream.emit(value)
            }
            else -> downstream.emit(!(value as List<*>).contains(UpdateResult.FAILED))
        }
    }
}
