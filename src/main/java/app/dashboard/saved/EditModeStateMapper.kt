/*
 * Maps a saved-item count and an edit-mode flag to a state. A count of zero gives DEFAULT whatever
 * the flag is; a count of 3 with true gives ENABLED.
 */
package app.dashboard.saved

class EditModeStateMapper : (Any?, Any?) -> EditModeState {
    override fun invoke(count: Any?, editModeEnabled: Any?): EditModeState {
        return if ((count as Number).toInt() == 0) {
            EditModeState.DEFAULT
        } else {
            if (editModeEnabled as Boolean) EditModeState.ENABLED else EditModeState.DISABLED
        }
    }

    companion object {
        val DEFAULT = EditModeStateMapper()
    }
}
