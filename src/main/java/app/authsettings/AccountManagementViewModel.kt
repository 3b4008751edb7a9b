package app.authsettings

import androidx.lifecycle.ViewModel

/**
 * The account-management and profile-picker screens' shared model. The toolkit's profile service is
 * not initialised in this app, so the screens close at once and every profile action fails with
 * "Not initialised"; the flags keep the screens' first-creation and restore state.
 */
class AccountManagementViewModel : ViewModel() {

    var isFirstViewCreation = true
    var isFirstStart = true
    var hasNewConsent = false
    var showFragmentOnRestore = false
    var skipNextScrollSetup = false

    fun loadProfiles(): Unit = error("Not initialised")

    fun onFirstViewCreated(): Unit = error("Not initialised")

    fun onViewRecreated(): Unit = error("Not initialised")

    fun onFirstStart(): Unit = error("Not initialised")

    fun onRestart(): Unit = error("Not initialised")

    fun showCreateProfile(): Unit = error("Not initialised")

    fun createProfile(displayName: String, yearOfBirth: Int, isChild: Boolean): Unit = error("Not initialised")

    fun switchToSignOut(): Unit = error("Not initialised")

    fun cancelTransaction(): Unit = error("Not initialised")
}
