package app.cytavo

/** Posted when the player means to play: a play asked for before or while its media loads. */
class InfoEvent
