/*
 * Holds three Component lists, named top, left and right.
 */
package app.edges

data class EdgeComponents(val top: List<Component>,
                                   val left: List<Component>,
                                   val right: List<Component>) {
}
