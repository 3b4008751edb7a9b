/*
 * Immutable event value that carries only a client id string.
 */
package uk.co.quarator.iDAuth.events

class SignInCancelledEvent(
    val clientId: String
)
