package profiles

import listeners.AddChildListener

/** The account-management screen's "add a profile": the list's add entry creates a profile. */
interface CreateProfileListener : AddChildListener {
    fun onCreateProfileClicked()

    override fun onAddChildClicked() = onCreateProfileClicked()
}
