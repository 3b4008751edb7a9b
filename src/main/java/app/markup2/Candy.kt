/*
 * Wraps a collection Node as MarkupText, compared by that node.
 */
package app.markup2

import collection.Node

data class Candy(val xmlNode: Node) : MarkupText
