/*
 * Declares a marker subtype of Iterable with no extra members, covariant in T.
 */
package collection

interface ListIterable<out T>: Iterable<T>
