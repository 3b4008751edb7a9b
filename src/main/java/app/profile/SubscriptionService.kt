package app.profile

/** The registration's outcome callback under the name the registrar gives it. */
typealias SubscriptionService = notifications.NotificationRegistrationCallback
