/*
 * Holds a Context and has no methods.
 */
package app.autosignin

import android.content.Context

class LoginProviderReader(val context: Context)
