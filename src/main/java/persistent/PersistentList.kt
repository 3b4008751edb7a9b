/*
 * Declares list operations that each return a PersistentList rather than Unit, plus mutate for
 * batched changes through a PersistentMutator and access to a PersistentMapBuilder.
 */
package persistent

import builders.PersistentMapBuilder
import builders.PersistentMutator

interface PersistentList : PersistentCollection, Collection<Any?> {

    fun getPersistentMap() : PersistentMapBuilder

    fun add(element: Any?) : PersistentList

    fun set(index: Int, element : Any?) : PersistentList

    fun addAll(elements: Collection<Any?>) : PersistentList

    fun add(index: Int, element: Any?) : PersistentList

    fun mutate(mutator : PersistentMutator) : PersistentList

    fun removeAt(index: Int) : PersistentList
}
