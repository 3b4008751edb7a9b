package focus

/** A form field with a drop-down (FocusDispatcher kind 1, TouchDispatcher kind 0). */
interface FocusableField {
    var hasFocus: Boolean
    var dropdownDirty: Boolean
    fun refreshState()
    fun setChecked(checked: Boolean)
}
