/*
 * Pairs a custom tab package name with an integer priority.
 */
package app.data

data class CustomTabPackage(val name: String, val priority: Int)
