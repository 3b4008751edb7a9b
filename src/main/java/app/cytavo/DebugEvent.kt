package app.cytavo

/** Posted when the player stops. */
class DebugEvent
