package app.profile

/** Told the profile state a push-notification registration leaves. */
typealias SubscriptionService = (ProfileState) -> Unit
