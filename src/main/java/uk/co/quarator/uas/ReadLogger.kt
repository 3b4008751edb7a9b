package uk.co.quarator.uas

import android.util.Log
import app.key.CacheKey
import callback.ResultCallback
import images.InlineImageConfig

/**
 * Logs the outcome of sending a read to the activity service; nothing else depends on it.
 */
class ReadLogger : ResultCallback {
    override fun onSuccess(value: Any?) {
        Log.d("UAS Read Success", (value as CacheKey).name)
    }

    override fun onFailure(error: InlineImageConfig) {
        Log.d("UAS Read Error", error.reason.toString())
    }
}
