/*
 * Runs the config fetch under a 3000 ms limit, yielding null instead of throwing when the limit
 * passes.
 */
package auth.toolkit

import kotlinx.coroutines.withTimeoutOrNull

class ConfigFetchTimeoutLambda(private val owner: ConfigBootstrapper) {
    suspend fun invokeSuspend(): Unit? {
        return withTimeoutOrNull(3000L) {
            ConfigFetchLambda(owner).invokeSuspend()
        }
    }
}
