/*
 * Binds a resolver, name and optional path so that invoking it later runs resolve with them.
 */
package app.resolve

class ResolveLambda(
    private val resolver: ResourceResolver,
    private val name: String,
    private val path: String?
) {
    suspend operator fun invoke(): ConsentSummary = resolver.resolve(name, path)
}
