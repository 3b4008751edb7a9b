package app.dashboard.saved

/**
 * What the Saved tab shows: DEFAULT with nothing saved (the save-for-later message), DISABLED a
 * list to view, ENABLED a list in edit mode (select and remove).
 */
enum class EditModeState {
    DEFAULT,
    ENABLED,
    DISABLED
}
