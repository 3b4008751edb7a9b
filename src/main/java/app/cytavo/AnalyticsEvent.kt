package app.cytavo

/** Posted on the player's bus when the user pauses. */
class AnalyticsEvent
