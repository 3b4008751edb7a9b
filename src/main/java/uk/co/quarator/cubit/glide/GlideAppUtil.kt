/*
 * Registers a Glide app module holding a cache size of 104,857,600 bytes.
 */
package uk.co.quarator.cubit.glide

import com.bumptech.glide.module.AppGlideModule

class GlideAppUtil: AppGlideModule() {
    val maxCacheSize: Long = 100L * 1024 * 1024 // 100 MB
}
