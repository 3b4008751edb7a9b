package uk.co.quarator.smpan

import org.json.JSONObject

/** One heartbeat of the AV statistics: its kind, the media it is about and the position reached. */
class Heartbeat(@JvmField val kind: String, @JvmField val mediaId: String?, @JvmField val positionMs: Long) {

    fun toJson(): JSONObject = JSONObject()
        .put("event", "heartbeat")
        .put("kind", kind)
        .put("media", mediaId ?: JSONObject.NULL)
        .put("position", positionMs)
}
