/*
 * Errored load state, holding the action that retries the load.
 */
package app.caldaren

data class Errored(val retry: () -> Unit) : LoadState()
