package signout

import readiness.Readiness

/**
 * Work that must succeed before a sign-out goes ahead (push deregistration of the signed-in
 * device, once registered).
 */
class PreSignOutTaskRegistry {
    var deregistrationTask: Readiness? = null

    /** Runs the registered task; true when it succeeded or none is registered. */
    fun runTasks(): Boolean = deregistrationTask?.isAvailable() ?: true
}
