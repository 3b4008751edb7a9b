package app.util.defaults

/**
 * Shared stateless default for a no-argument lambda; every call returns null.
 */
object NullLambda : () -> Any? {
    override fun invoke(): Any? = null
}
