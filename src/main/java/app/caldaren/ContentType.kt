package app.caldaren

/**
 * The kind of a study-guide chapter, from its "type" (revision, test, audio, video).
 */
enum class ContentType { REVISE, TEST, VIDEO, AUDIO }
