/*
 * Wraps an Airship web view so that every non-null touch event is copied into an unbounded channel
 * before normal touch handling.
 */
package app.lists

import android.content.Context
import android.view.MotionEvent
import com.urbanairship.webkit.AirshipWebView
import kotlinx.coroutines.channels.Channel

class TouchWebView(context: Context) : AirshipWebView(context, null) {

    val touchEvents = Channel<MotionEvent>(
        capacity = Channel.UNLIMITED,
    )

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        if (event != null) {
            // The event is copied because the framework reuses the original after dispatch;
            // trySend never suspends on an unlimited channel.
            touchEvents.trySend(MotionEvent.obtain(event))
        }

        return super.onTouchEvent(event)
    }
}
