/*
 * Immutable pair of an id and a resource type, with data-class equality.
 */
package app.callback

data class UASModel(val id: String, val resourceType: String)
