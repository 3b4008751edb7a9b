/*
 * Tracks a process-wide connectivity state and notifies weakly held listeners when it changes. The
 * same class also serves as an identity-ordered set of values with scopes, as a template formatter
 * and as a holder of backoff settings. Each constructor gives the fields first, second, third and
 * intValue different types, so an instance supports only the methods that match how it was built.
 * The Context constructor pairs with dispatchState and getState, which share the lock object in
 * third.
 */
package net

import android.content.Context
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.os.Handler
import android.os.Looper
import backoff.BackoffConfig
import collection.IdentitySet
import connectivity.ConnectivityListener
import factory.IndexedFactory
import factory.IndexedSupplier
import receiver.ConnectivityReceiver
import java.io.Serializable
import java.lang.ref.WeakReference
import java.util.Collections
import java.util.Locale
import java.util.Random
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Singleton network state monitor.
 * Notifies listeners when connectivity state changes.
 */
class ConnectivityMonitor {

    companion object {
        @JvmField
        var instance: ConnectivityMonitor? = null

        /**
         * Lazily creates the singleton. Synchronisation keeps two threads from each building one
         * and registering two receivers.
         */
        @JvmStatic
        @Synchronized
        fun getInstance(context: Context): ConnectivityMonitor {
            if (instance == null) {
                instance = ConnectivityMonitor(context)
            }

            return instance!!
        }

        @JvmStatic
        fun dispatchState(state: Int, monitor: ConnectivityMonitor) {
            // Check to see if the connection state has changed from what the monitor currently has
            synchronized(monitor.third!!) {
                if (monitor.intValue == state) {
                    // State hasn't changed
                    return
                }

                monitor.intValue = state
            }

            // Listeners are notified outside the lock, on the calling thread. The copy-on-write
            // list iterates over a snapshot, so removing cleared weak references during the loop
            // is allowed.
            val listeners = monitor.second as CopyOnWriteArrayList<WeakReference<ConnectivityListener>>
            val iterator = listeners.iterator()
            while (iterator.hasNext()) {
                val wr = iterator.next()
                val listener = wr.get()
                if (listener != null) {
                    listener.onConnectivityChanged(state)
                } else {
                    listeners.remove(wr)
                }
            }
        }
    }

    @JvmField
    var intValue: Int = 0

    @JvmField
    var first: Any? = null

    @JvmField
    var second: Any? = null

    @JvmField
    var third: Any? = null

    constructor(first: Any?, second: Any?, third: Serializable?, intValue: Int) {
        this.first = first
        this.second = second
        this.third = third
        this.intValue = intValue
    }

    /**
     * Any mode other than 5 builds an empty set with room for 50 values. first maps sorted
     * positions to storage slots and starts as 0 to 49, second holds values by slot, third holds
     * each slot's scope set, and intValue is the count.
     */
    constructor(mode: Int) {
        if (mode != 5) {
            val order = IntArray(50)
            for (i in 0 until 50) {
                order[i] = i
            }
            first = order
            second = arrayOfNulls<Any>(50)
            third = arrayOfNulls<IdentitySet>(50)
        } else {
            // Mode 5 instead sets intValue to 60000, keeps a BackoffConfig with a 60000 interval
            // as first, and keeps an IndexedSupplier as second.
            intValue = 60000
            val factory = IndexedFactory(28)
            first = factory
            val config = BackoffConfig(0)
            config.limit = 99999999
            config.source = factory
            config.interval = 60000
            config.random = Random()
            first = config
            second = IndexedSupplier(28)
            third = com.google.gson.internal.e_2()
        }
    }

    constructor(intValue: Int, bytes: ByteArray?, text: String?, list: ArrayList<*>?) {
        this.intValue = intValue
        this.first = text
        second = if (list == null) Collections.emptyList<Any?>() else Collections.unmodifiableList<Any?>(list)
        this.third = bytes
    }

    constructor(context: Context) {
        first = Handler(Looper.getMainLooper())
        // Weak references let listeners be collected without unregistering; dispatchState drops
        // the cleared ones.
        second = CopyOnWriteArrayList<WeakReference<ConnectivityListener>>()
        // This plain object serves as the lock around reads and changes of the state.
        third = Any()
        intValue = 0
        val filter = IntentFilter()
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION)
        context.registerReceiver(ConnectivityReceiver(this), filter)
    }

    /**
     * Adds scope to the value's scope set, inserting the value at its sorted position first if it
     * is absent.
     */
    fun add(value: Any, scope: Any) {
        val size = intValue
        val order = first as IntArray
        val values = second as Array<Any?>
        val scopeSets = third as Array<IdentitySet?>
        val index: Int
        val scopeSet: IdentitySet
        if (size > 0) {
            index = find(value)
            if (index >= 0) {
                scopeSetAt(index).add(scope)
                return
            }
        } else {
            index = -1
        }
        // find returns -(insertion point + 1) for a missing value
        val insertAt = -(index + 1)
        if (size < order.size) {
            // The first free slot is read before the shift overwrites order[size]. For example,
            // with size 2, order [5,1,2] and insertAt 1, slot is 2 and order becomes [5,2,1].
            val slot = order[size]
            values[slot] = value
            var existing = scopeSets[slot]
            // Scope sets of removed values stay in their slots and are reused here.
            if (existing == null) {
                existing = IdentitySet()
                scopeSets[slot] = existing
            }
            scopeSet = existing
            if (insertAt < size) {
                order.copyInto(order, insertAt + 1, insertAt, size)
            }
            order[insertAt] = slot
            intValue++
        } else {
            // When all slots are taken, capacity doubles and the new value takes slot size. For
            // example, a full 50-slot set grows to 100 slots, the value goes into slot 50, and
            // slots 51 to 99 stay free in order.
            val newSize = order.size * 2
            val newScopeSets = scopeSets.copyOf(newSize)
            scopeSet = IdentitySet()
            newScopeSets[size] = scopeSet
            val newValues = values.copyOf(newSize)
            newValues[size] = value
            val newOrder = IntArray(newSize)
            for (i in size + 1 until newSize) {
                newOrder[i] = i
            }
            if (insertAt < size) {
                order.copyInto(newOrder, insertAt + 1, insertAt, size)
            }
            newOrder[insertAt] = size
            if (insertAt > 0) {
                order.copyInto(newOrder, endIndex = insertAt)
            }
            third = newScopeSets
            second = newValues
            first = newOrder
            intValue++
        }
        scopeSet.add(scope)
    }

    /**
     * Joins the text segments, putting the value selected by each placeholder kind between them.
     */
    fun format(number: Int, firstLong: Long, secondLong: Long, text: String?): String {
        val builder = StringBuilder()
        var i = 0
        while (true) {
            // intValue is the placeholder count, and first holds one more segment than that. For
            // example, segments ["a","b"], kinds [3] and patterns ["%d"] with number 7 give "a7b".
            val count = intValue
            if (i >= count) {
                return builder.append((first as Array<String>)[count]).toString()
            }
            builder.append((first as Array<String>)[i])
            val kinds = second as IntArray
            // Locale.US keeps number formatting independent of the device locale. Kinds other than
            // 1 to 4 add nothing between segments.
            if (kinds[i] == 1) {
                builder.append(text)
            } else if (kinds[i] == 2) {
                builder.append(String.format(Locale.US, (third as Array<String>)[i], firstLong))
            } else if (kinds[i] == 3) {
                builder.append(String.format(Locale.US, (third as Array<String>)[i], number))
            } else if (kinds[i] == 4) {
                builder.append(String.format(Locale.US, (third as Array<String>)[i], secondLong))
            }
            i++
        }
    }

    /**
     * Resets every slot up to capacity, not just the used ones. This restores order to 0 to n-1
     * and empties each scope set for reuse.
     */
    fun clear() {
        val scopeSets = third as Array<IdentitySet?>
        val order = first as IntArray
        val values = second as Array<Any?>
        for (i in scopeSets.indices) {
            scopeSets[i]?.clear()
            order[i] = i
            values[i] = null
        }
        intValue = 0
    }

    fun contains(element: Any): Boolean {
        return find(element) >= 0
    }

    /**
     * Binary search over the values ordered by identity hash code.
     * Returns the position of the value, or -(insertion point + 1) when it is absent.
     */
    fun find(value: Any?): Int {
        val hash = System.identityHashCode(value)
        var high = intValue - 1
        val values = second as Array<Any?>
        val order = first as IntArray
        var low = 0
        while (low <= high) {
            val mid = (low + high) ushr 1
            val midValue = values[order[mid]]
            val midHash = System.identityHashCode(midValue)
            if (midHash < hash) {
                low = mid + 1
            } else if (midHash > hash) {
                high = mid - 1
            } else {
                if (value === midValue) {
                    return mid
                }
                // Several values may share a hash code: scan both neighbours
                var before = mid - 1
                while (before > -1) {
                    val other = values[order[before]]
                    if (other === value) {
                        return before
                    }
                    if (System.identityHashCode(other) != hash) {
                        break
                    }
                    before--
                }
                var after = mid + 1
                val count = intValue
                while (true) {
                    if (after >= count) {
                        // Reaching the end without a match places the value after the whole
                        // equal-hash run, at the end of the set.
                        return -(intValue + 1)
                    }
                    val other = values[order[after]]
                    if (other === value) {
                        return after
                    }
                    if (System.identityHashCode(other) != hash) {
                        // A differing hash ends the run, so the value is inserted just after its
                        // equal-hash neighbours.
                        return -(after + 1)
                    }
                    after++
                }
            }
        }
        return -(low + 1)
    }

    /**
     * Reads the state under the same lock that dispatchState uses to compare and update it.
     */
    fun getState(): Int {
        synchronized(third!!) {
            return intValue
        }
    }

    /**
     * Removes scope from the value's scope set and returns whether it was there. When the set
     * becomes empty, the value leaves the set too.
     */
    fun remove(value: Any, scope: Any): Boolean {
        val index = find(value)
        val order = first as IntArray
        val scopeSets = third as Array<IdentitySet?>
        val values = second as Array<Any?>
        var size = intValue
        if (index >= 0) {
            val slot = order[index]
            val scopeSet = scopeSets[slot] ?: return false
            val removed = scopeSet.remove(scope)
            if (scopeSet.size == 0) {
                val next = index + 1
                // Closes the gap and parks the freed slot at the first free position. For example,
                // with order [4,7,2], removing position 0 gives [7,2,4] with size 2.
                if (next < size) {
                    order.copyInto(order, index, next, size)
                }
                size--
                order[size] = slot
                values[slot] = null
                intValue = size
            }
            return removed
        }
        return false
    }

    /**
     * Removes scope from every value and drops values left with no scopes. It does this in one
     * pass that swaps survivors forward, so they keep their sorted order.
     */
    fun removeScope(scope: Any) {
        val order = first as IntArray
        val scopeSets = third as Array<IdentitySet?>
        val values = second as Array<Any?>
        val size = intValue
        var kept = 0
        for (i in 0 until size) {
            val slot = order[i]
            // Every used slot has a scope set, because add always creates or reuses one.
            val scopeSet = scopeSets[slot]!!
            scopeSet.remove(scope)
            if (scopeSet.size > 0) {
                if (kept != i) {
                    // For example, with order [4,7,2] where slot 7's set empties: at i 2, slots 2
                    // and 7 swap, giving [4,2,7] with kept 2.
                    val keptSlot = order[kept]
                    order[kept] = slot
                    order[i] = keptSlot
                }
                kept++
            }
        }
        val end = intValue
        for (i in kept until end) {
            values[order[i]] = null
        }
        intValue = kept
    }

    /**
     * index is a sorted position, as returned by find, not a storage slot.
     */
    fun scopeSetAt(index: Int): IdentitySet {
        return (third as Array<IdentitySet?>)[(first as IntArray)[index]]!!
    }
}
