/*
 * Successful-remove case of AddRemoveResult, holding the associated OneShotEvent.
 */
package app.caldaren

import uk.co.quarator.solmevan.OneShotEvent

data class RemoveSucceeded(val event: OneShotEvent) : AddRemoveResult()
