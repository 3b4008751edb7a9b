/*
 * Stand-in for kotlinx.android.extensions.LayoutContainer (Kotlin Android Extensions), which is no
 * longer served. Only the member the app uses: the view whose children a holder looks up.
 */
package kotlinx.android.extensions

import android.view.View

interface LayoutContainer {
    val containerView: View?
}
