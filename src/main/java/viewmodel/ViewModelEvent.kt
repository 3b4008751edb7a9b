package viewmodel

/**
 * A one-time event of a view model (the account-linking screen's "show the consent screen"): an
 * observer handles it once, though LiveData may deliver it again.
 */
class ViewModelEvent {
    var handled = false
}
