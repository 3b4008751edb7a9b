/*
 * Pairs a newly entered player state with the state it replaced.
 */
package uk.co.quarator.smpan

class StateTransition(@JvmField val state: PlayerState, @JvmField val previousState: PlayerState)
