package app.cytavo

/** Posted on the player's bus when the user plays. */
class VerboseEvent
