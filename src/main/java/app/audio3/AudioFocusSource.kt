package app.audio3

/** Where the audio ducker asks for audio focus (the audio focus manager). */
interface AudioFocusSource
