/*
 * Reads the settings menu's texts, keyline height and keyline colour from the app resources once,
 * when MenuSettings is built, and holds them as plain Java fields. Nothing is read again later, so
 * the values stay those of the context passed in.
 */
package app.menu3.data

import android.content.Context
import androidx.core.content.ContextCompat
import uk.co.quarator.solmevan.R

/**
 * The texts and keyline look of the settings menu, read from the resources.
 */
class MenuSettings(context: Context) {
    /**
     * Each text is resolved through the given context, so it is in that context's locale.
     */
    @JvmField val headline: String = context.getString(R.string.settings_menu_account_headline)
    @JvmField val actionLabel: String = context.getString(R.string.settings_menu_sign_out)
    @JvmField val secondHeadline: String = context.getString(R.string.settings_menu_settings_headline)
    @JvmField val detailTitle: String = context.getString(R.string.settings_menu_text_size_title)
    @JvmField val detailSubtitle: String = context.getString(R.string.settings_menu_text_size_description)
    @JvmField val statsLabel: String = context.getString(R.string.settings_menu_stats_title)
    @JvmField val statsDetail: String = context.getString(R.string.settings_menu_stats_description)
    /**
     * Both hints are loaded up front, and nothing here chooses between them.
     */
    @JvmField val statsOnHint: String = context.getString(R.string.settings_menu_stats_on_hint)
    @JvmField val statsOffHint: String = context.getString(R.string.settings_menu_stats_off_hint)

    /** Keyline height in pixels. */
    @JvmField val keylineStart: Int = context.resources.getDimensionPixelSize(R.dimen.settings_menu_keyline_height)

    /** Keyline colour. */
    @JvmField val keylineEnd: Int = ContextCompat.getColor(context, R.color.settings_menu_keyline)
}
