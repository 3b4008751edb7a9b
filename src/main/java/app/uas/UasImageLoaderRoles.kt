// Left out of the build: the roles of app.uas.UasImageLoader but the activity service's read callback
// (its no-argument constructor, onSuccess and onFailure, which UasActionSender hands the read it
// posts): the push SDK's subscription list constructor, the tile sources built from specs and the
// bitmap supply and recycling, as the first commit has them (imports and class header included).
// They need classes that exist nowhere (UasLoadListener, tile.*, bitmap.BitmapRecycler,
// subscription.SubscriptionListApiClient, decode.DecodeOptions, timing.Timer ...). To bring a role
// in, move it back into UasImageLoader.kt and mend it there.

package app.uas

import android.graphics.Bitmap
import android.util.Log
import bitmap.BitmapRecycler
import callback.ResultCallback
import com.facebook.imageutils.d_2
import app.config.RemoteConfigProvider
import decode.DecodeOptions
import imageconfig.InlineImageConfig
import app.key.CacheKey
import lists.ListUtils
import net.DecoderFactory
import app.resolve.ResourceResolver
import subscription.SubscriptionListApiClient
import app.support.Clock
import app.support.RetryCounter
import tile.ObserverAdapter
import tile.SingleTile
import tile.Tile
import tile.TileSource
import tile.TileSpec
import tile.TileUtils
import timing.Timer
import kotlin.math.ceil

/**
 * Serves as the UAS read callback, builds tile sources from specs, and supplies and recycles the
 * bitmaps they use.
 */
class UasImageLoader : UasLoadListener, ObserverAdapter, BitmapRecycler, ResultCallback {
    companion object {
        @JvmField
        var instance: UasImageLoader? = null

        const val DEFAULT_KIND = 0
    }

    constructor(runtimeConfig: RemoteConfigProvider, audienceOverridesProvider: ResourceResolver) {
        val dispatcher = runtimeConfig.dispatcher
        val requestAuthConfig = d_2.P(dispatcher)
        // The client, retry counter and timer are built here but not kept.
        val subscriptionListApiClient = SubscriptionListApiClient()
        subscriptionListApiClient.runtimeConfig = runtimeConfig
        subscriptionListApiClient.config = requestAuthConfig
        val clock = Clock.DEFAULT_CLOCK
        RetryCounter()
        Timer(clock)
    }

    constructor()

    override fun onSuccess(result: Any) {
        // The result must be a CacheKey; any other type throws ClassCastException here.
        val uasRead = result as CacheKey
        Log.d("UAS Read Success", uasRead.name)
    }

    override fun onFailure(error: InlineImageConfig) {
        Log.d("UAS Read Error", error.reason.toString())
    }

    /**
     * The returned array is index-aligned with tileSpecs and has the same length; a null spec or
     * one with no ids leaves its slot null.
     */
    fun createTiles(tileSpecs: Array<TileSpec?>, decodeOptions: DecodeOptions): Array<TileSource?>? {
        val listUtils = TileUtils.collectLists(tileSpecs)
        val rawTiles = arrayOfNulls<TileSource>(tileSpecs.size)
        for (tileNumber in tileSpecs.indices) {
            val tileSpec = tileSpecs[tileNumber] ?: continue
            val ids = tileSpec.ids
            if (ids.isEmpty()) continue
            val tileSource: Tile
            // One id gets a plain SingleTile; two or more go through TileUtils with the per-spec
            // list collectLists produced for the same index.
            tileSource = if (ids.size == 1) {
                SingleTile(ids[0], tileSpec.zoom, tileSpec.dimensions)
            } else {
                TileUtils(
                    tileSpec.dimensions,
                    ids,
                    tileSpec.zoom,
                    decodeOptions,
                    10000,
                    25000,
                    25000,
                    1279,
                    719,
                    0.7f,
                    0.75f,
                    (listUtils.get(tileNumber) as ListUtils),
                    DecoderFactory.DEFAULT
                )
            }
            rawTiles[tileNumber] = tileSource
        }
        return rawTiles
    }


    /**
     * After recycle the bitmap's pixels are released, so it must not be drawn again; non-Bitmap
     * arguments throw ClassCastException.
     */
    override fun recycleBitmap(bitmap: Any) {
        (bitmap as Bitmap).recycle()
    }

    override fun get(width: Int): Any {
        // Height is half the width rounded up, for example width 5 gives 3 and width 4 gives 2;
        // the bitmap is always 1 pixel wide.
        val halfRoundedHeight = ceil(width / 2.0).toInt()
        return Bitmap.createBitmap(
            1,
            halfRoundedHeight,
            Bitmap.Config.RGB_565
        )
    }

}
