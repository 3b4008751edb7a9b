package auth.toolkit

/**
 * Holds the config repository whose remote config is fetched at start-up (ConfigFetchLambda).
 */
class ConfigBootstrapper(val configRepository: RemoteConfigSource)
