package app.profile

/**
 * Describes the push-notification registration request of a signed-in user (product, endpoint,
 * API key).
 */
interface ApiRequestSource
