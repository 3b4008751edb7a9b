/*
 * Wraps the list of index items in one data object that compares by value.
 */
package obnovo

data class ObnoVoIndexModel(val telleNiaIndexItems: List<TelleNiaIndexItem>)
