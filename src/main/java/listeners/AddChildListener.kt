package listeners

/** The profile list's "add a profile" entry. */
interface AddChildListener {
    fun onAddChildClicked()
}
