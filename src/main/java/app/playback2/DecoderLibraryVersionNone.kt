package app.playback2

/** A heartbeat's decoder library version before any decoder has told its version ("-" in a statistic). */
class DecoderLibraryVersionNone : ContentId("-")
