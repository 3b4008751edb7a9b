/*
 * Wraps one index item so it can be shown as a DailyDisplayable.
 */
package obnovo

data class TelleNia(val telleNiaIndexItem: TelleNiaIndexItem) : DailyDisplayable()
