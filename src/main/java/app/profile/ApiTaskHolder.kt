package app.profile

/** A service that sends the signed-in user's push-notification registration. */
interface ApiTaskHolder
