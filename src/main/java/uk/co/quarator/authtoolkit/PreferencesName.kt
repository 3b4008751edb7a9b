package uk.co.quarator.authtoolkit

/**
 * Names of the SharedPreferences files the toolkit keeps its state in.
 */
object PreferencesName {
    const val CONFIG_REPO_SHARED_PREFS_NAME = "authtoolkit_remote_config"
    const val IDCTA_CONFIG_REPO_SHARED_PREFS_NAME = "authtoolkit_idcta_config"
    const val AUTO_SIGN_IN_STORAGE = "authtoolkit_auto_sign_in"
}
