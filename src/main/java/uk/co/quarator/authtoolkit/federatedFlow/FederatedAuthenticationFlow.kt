/*
 * Answers federated sign-in feature checks from the last known remote config. A local toggle can
 * override only the enabled check.
 */
package uk.co.quarator.authtoolkit.federatedFlow

import auth.toolkit.RemoteConfigSource
import auth.toolkit.RemoteConfigRepository

class FederatedAuthenticationFlow(private val remoteConfigRepo: RemoteConfigSource) {

    private var localFeatureToggle: LocalFeatureToggle = LocalFeatureToggle.UNSET

    /**
     * The cast throws ClassCastException if the source is any other RemoteConfigSource
     * implementation.
     */
    internal val isOtsiEnabled: Boolean
        get() = (remoteConfigRepo as RemoteConfigRepository).getLastKnownConfig().isOtsiEnabled

    /**
     * UNSET uses the remote federatedAuthEnabled value. ON or OFF replaces it until setLocalFlag
     * is called again.
     */
    val isEnabled: Boolean
        get() = when (localFeatureToggle) {
            LocalFeatureToggle.UNSET -> (remoteConfigRepo as RemoteConfigRepository).getLastKnownConfig().federatedAuthEnabled
            LocalFeatureToggle.ON -> true
            LocalFeatureToggle.OFF -> false
        }

    internal val scope: String
        get() = (remoteConfigRepo as RemoteConfigRepository).getLastKnownConfig().scope

    fun setLocalFlag(localFeatureToggle: LocalFeatureToggle) {
        this.localFeatureToggle = localFeatureToggle
    }
}
