package launcher

import android.content.Context

/** The context the sign-in manager starts its sign-in screens from. */
class SignInLauncher(val context: Context)
