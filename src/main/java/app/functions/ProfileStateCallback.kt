package app.functions

/** The registration callback under the name the profile's listeners use. */
typealias ProfileStateCallback = notifications.NotificationRegistrationCallback
