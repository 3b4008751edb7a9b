package config

import app.profile.ApiRequestSource
import auth.callback.ImageLoader2
import auth.toolkit.AuthManagerHolder
import events.EventConsumerProvider

/** The parts a push-notification registration is made of, as the toolkit hands them on. */
class RegistrationRequestFactory(
    val requestConfig: ApiRequestSource,
    val httpClient: ImageLoader2,
    val eventConsumerProvider: EventConsumerProvider,
    val authManagerHolder: AuthManagerHolder
)
