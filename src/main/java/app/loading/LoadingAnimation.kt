package app.loading

import kotlinx.coroutines.delay

/**
 * The retry path: the animation plays for the page's minimum display time, then the loading
 * service is looked up again.
 */
suspend fun LoadingFragment.runLoadingAnimation(delayMillis: Int) {
    delay(delayMillis.toLong())
    locateLoadingService()
}
