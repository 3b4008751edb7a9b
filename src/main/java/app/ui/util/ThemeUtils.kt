package app.ui.util

import android.content.res.Configuration
import app.receiver.BaseActivity2
import format.ErrorMatcher
import java.util.Locale
import uk.co.quarator.solmevan.R

/**
 * The app's theme helpers; here the article screens' locale switch and the player's error cause
 * finder (the other helpers stand aside
 * in ThemeUtilsRoles.kt while their classes are out of the build).
 */
object ThemeUtils
{
        // The locale is switched only when the string resource reads "true", ignoring case. Any
        // other text leaves the configuration untouched.
        @JvmStatic
        fun applyRtlLocale(activity: BaseActivity2)
        {
            if (activity.resources
                    .getString(R.string.use_rtl_locale)
                    .toBoolean())
            {
                val locale = Locale("ar", "SA")
                val config = Configuration()
                config.setLocale(locale)
                activity.resources.updateConfiguration(
                    config, activity.resources
                    .displayMetrics
                )
            }
        }

        // Walks the cause chain from the outermost throwable and returns the first match, or null.
        // Being tailrec, it uses no extra stack per level.
        tailrec fun findCause(predicate: ErrorMatcher, throwable: Throwable): Throwable?
        {
            return if (predicate.invoke(throwable) as Boolean)
            {
                throwable
            }
            else if (throwable.cause != null)
            {
                findCause(predicate, throwable.cause!!)
            }
            else null
        }
}
