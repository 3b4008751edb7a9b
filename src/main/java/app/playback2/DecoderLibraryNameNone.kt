package app.playback2

/** A heartbeat's decoder library name before any decoder has told its name ("-" in a statistic). */
class DecoderLibraryNameNone : PlayerToken("-")
