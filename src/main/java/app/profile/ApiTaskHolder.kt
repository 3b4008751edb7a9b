package app.profile

/** What sends a signed-in device's push-notification registration (NotificationsRegistrationManager). */
interface ApiTaskHolder
