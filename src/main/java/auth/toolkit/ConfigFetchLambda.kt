/*
 * Fetches the remote config by awaiting fetchConfig on the bootstrapper's repository, cast to
 * RemoteConfigRepository.
 */
package auth.toolkit

class ConfigFetchLambda(private val owner: ConfigBootstrapper) {
    suspend fun invokeSuspend() {
        val remoteConfig = owner.configRepository
        (remoteConfig as RemoteConfigRepository).fetchConfig()
    }
}
