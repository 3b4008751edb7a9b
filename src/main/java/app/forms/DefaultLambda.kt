/*
 * Supplies a constant: caseId 0 returns null, any other caseId returns DefaultValues.FALLBACK.
 */
package app.forms

class DefaultLambda(val caseId: Int) : () -> Any? {
    override fun invoke(): Any? = when (caseId) {
        0 -> null
        else -> DefaultValues.FALLBACK
    }
    companion object {
        val NULL_INSTANCE = DefaultLambda(0)
        val DEFAULT_INSTANCE = DefaultLambda(1)
    }
}
