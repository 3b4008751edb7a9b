package com.facebook.imageutils

import android.content.Context
import android.graphics.Typeface

/**
 * The app's typeface loader (R8 placed it in this library package): the font file of that name in
 * the app's assets, loaded once and kept. The app ships no font files, so a name that is not in
 * the assets gives the platform's default face.
 */
object d_2 {
    private val cache = HashMap<String, Typeface>()

    @JvmStatic
    fun s(context: Context?, fileName: String): Typeface = synchronized(cache) {
        cache.getOrPut(fileName) {
            try {
                Typeface.createFromAsset(context!!.assets, fileName)
            } catch (e: RuntimeException) {
                Typeface.DEFAULT
            }
        }
    }
}
