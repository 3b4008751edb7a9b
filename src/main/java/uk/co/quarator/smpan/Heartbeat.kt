package uk.co.quarator.smpan

/** One heartbeat of the AV statistics: its kind, the media it is about and the position reached. */
class Heartbeat(@JvmField val kind: String, @JvmField val mediaId: String?, @JvmField val positionMs: Long)
