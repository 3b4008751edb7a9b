package focus

/** A text field's clear button, shown while the field wants it (FocusDispatcher kind 0). */
interface ClearButtonController {
    fun shouldShowIcon(): Boolean
    fun setIconVisible(visible: Boolean)
}
