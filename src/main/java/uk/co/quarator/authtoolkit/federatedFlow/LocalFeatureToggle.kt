package uk.co.quarator.authtoolkit.federatedFlow

/**
 * Local override of the federated sign-in flag: UNSET follows the remote config.
 */
enum class LocalFeatureToggle {
    UNSET,
    ON,
    OFF
}
