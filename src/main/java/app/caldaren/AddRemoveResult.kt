package app.caldaren

/**
 * Outcome of adding the guide to, or removing it from, the saved guides.
 */
sealed class AddRemoveResult
