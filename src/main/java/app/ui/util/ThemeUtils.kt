/*
 * Resolves attributes against a Context's theme, switches an activity's resources to an Arabic
 * (Saudi Arabia) locale when a string resource says so, and searches a throwable's cause chain for
 * the first match. getThemeAttributeOrThrow builds on resolveThemeAttribute and turns its null
 * result into an exception. The other two helpers stand alone.
 */
package app.ui.util

import android.content.Context
import android.content.res.Configuration
import android.util.TypedValue
import app.receiver.BaseActivity2
import format.ErrorMatcher
import java.util.Locale
import uk.co.quarator.solmevan.R

/**
 * The app's theme helpers; here the theme attribute lookups (UiUtils'), the article screens' locale
 * switch and the player's error cause finder (the other helpers stand aside
 * in ThemeUtilsRoles.kt while their classes are out of the build).
 */
object ThemeUtils
{
        @JvmStatic
        fun resolveThemeAttribute(context: Context, attr: Int): TypedValue?
        {
            val resolvedAttribute = TypedValue()
            // Passing true makes the theme follow references to the final value. A false return
            // means the theme does not set the attribute.
            return if (context.theme.resolveAttribute(attr, resolvedAttribute, true))
            {
                resolvedAttribute
            }
            else null
        }
        
        @JvmStatic
        fun getThemeAttributeOrThrow(context: Context, attributeResId: Int, errorMessageComponent: String): TypedValue
        {
            // The message names the attribute by its resource name, so the missing theme entry can
            // be found.
            val value = resolveThemeAttribute(context, attributeResId)
                ?: throw IllegalArgumentException(String.format("%1\$s requires a value for the %2\$s attribute to be set in your app theme. You can either set the attribute in your theme or update your theme to inherit from Theme.MaterialComponents (or a descendant).",
                    errorMessageComponent,
                    context.resources.getResourceName(attributeResId)))
            return value
        }
        
        @JvmStatic
        fun applyRtlLocale(activity: BaseActivity2)
        {
            // toBoolean yields true only for "true", ignoring case. Any other text leaves the
            // configuration unchanged.
            if (activity.resources
                    .getString(R.string.use_rtl_locale)
                    .toBoolean())
            {
                val locale = Locale("ar", "SA")
                // A new Configuration carries only the locale into updateConfiguration.
                val config = Configuration()
                config.setLocale(locale)
                activity.resources.updateConfiguration(
                    config, activity.resources
                    .displayMetrics
                )
            }
        }

        // Tests the throwable itself before its causes and returns null once the chain ends
        // without a match. For example, with a predicate that matches IOException, a
        // RuntimeException caused by an IOException returns that IOException.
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
