package tasks

/** The state a scheduled task is made with: the number of times it has run. */
class TaskState {
    @JvmField
    var runs: Int = 0
}
