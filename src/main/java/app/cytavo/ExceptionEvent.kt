package app.cytavo

/** Posted on the player's bus when the user turns subtitles on. */
class ExceptionEvent
