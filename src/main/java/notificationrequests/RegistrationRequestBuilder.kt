package notificationrequests

import app.profile.ApiRequestSource
import loadingservice.NotificationRegistrationConfig

/** What a push-notification registration request is built from: the app's registration config. */
class RegistrationRequestBuilder(requestConfig: ApiRequestSource) {
    val config = requestConfig as NotificationRegistrationConfig
}
