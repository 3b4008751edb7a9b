/*
 * Sets an activity's status bar to a color resource resolved against that activity's current
 * theme.
 */
package uk.co.quarator.maf.utils

import android.app.Activity
import androidx.core.content.res.ResourcesCompat

fun setStatusBarColor(activity: Activity, colorResId: Int){
    val color = ResourcesCompat.getColor(activity.resources, colorResId, activity.theme)
    activity.window.statusBarColor = color
}
