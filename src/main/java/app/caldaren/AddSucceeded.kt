/*
 * Successful-add case of AddRemoveResult, holding the associated OneShotEvent.
 */
package app.caldaren

import uk.co.quarator.solmevan.OneShotEvent

data class AddSucceeded(val event: OneShotEvent) : AddRemoveResult()
