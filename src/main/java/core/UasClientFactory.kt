package core

import app.config.DispatchingHandler

/**
 * Makes the client of the activity service (UAS) for one environment: ServiceFactory for the
 * test service, PushActionHandler of kind 7 for the live one.
 */
interface UasClientFactory {
    fun create(): DispatchingHandler
}
