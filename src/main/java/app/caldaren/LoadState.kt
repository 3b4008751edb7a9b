package app.caldaren

/**
 * What the study-guide page shows: not loaded yet (NotLoaded carries the load), loading (the
 * spinner), ready (the page is loaded and the menu can offer share and save) or errored (with a
 * retry).
 */
sealed class LoadState

object Loading : LoadState()

object Ready : LoadState()
