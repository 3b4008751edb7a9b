package events

/** Posted on the player's bus when a failed connection hands the media over to the next one. */
class CdnFailoverAttemptStartedEvent
