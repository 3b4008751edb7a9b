/*
 * Pairs the Android context used for domain verification with the redirect URI whose host must be
 * approved.
 */
package app.customtab

import android.content.Context

class RedirectConfig(
    val context: Context,
    val redirectUri: String
)
