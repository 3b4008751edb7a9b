package app.uas

import android.util.Log
import callback.ResultCallback
import images.InlineImageConfig
import app.key.CacheKey

/**
 * Serves as the UAS read callback (its tile sources and bitmap roles wait in UasImageLoaderRoles.kt).
 */
class UasImageLoader : ResultCallback {
    companion object {
        @JvmField
        var instance: UasImageLoader? = null

        const val DEFAULT_KIND = 0
    }

    constructor()

    override fun onSuccess(result: Any?) {
        // The result must be a CacheKey; any other type throws ClassCastException here.
        val uasRead = result as CacheKey
        Log.d("UAS Read Success", uasRead.name)
    }

    override fun onFailure(error: InlineImageConfig) {
        Log.d("UAS Read Error", error.reason.toString())
    }

}
