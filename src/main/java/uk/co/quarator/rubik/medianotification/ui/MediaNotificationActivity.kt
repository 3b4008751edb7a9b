/*
 * Provides an activity that finishes itself at once on creation, showing nothing.
 */
package uk.co.quarator.rubik.medianotification.ui

import android.app.Activity
import android.os.Bundle

class MediaNotificationActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        finish()
    }
}
