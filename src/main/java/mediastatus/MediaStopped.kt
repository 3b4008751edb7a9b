package mediastatus

/** Posted when the media that was loaded is abandoned for new content. */
class MediaStopped
