/*
 * Named unit of work run by runOnce, carrying its queue and nextExecuteNs, which starts at -1.
 */
package app.taskrunner

abstract class Task2(val name: String, val cancelable: Boolean) {
    var queue: ProgrammeAdapter? = null

    var nextExecuteNs = -1L

    final override fun toString(): String = name

    abstract fun runOnce(): Long

}
