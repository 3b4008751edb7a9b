package frescoinit

/**
 * Whether the image library has been set up in this process; set once by the Application, which
 * only logs a warning when asked to set it up again.
 */
object FrescoState {
    @JvmStatic
    var initialized = false
}
