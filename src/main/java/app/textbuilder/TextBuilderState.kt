package app.textbuilder

/**
 * What app.markuptext.buildText keeps while it walks one markup: the item number of each list it
 * is inside (0 for an unordered list), innermost last. A walk leaves it empty, so one state serves
 * every walk in turn.
 */
class TextBuilderState {
    val listNumbers = ArrayList<Int>()
}
