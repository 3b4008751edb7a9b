package contexts

import android.content.Context
import app.config3.SolmevanPreference

/**
 * The application context and the app's preferences, handed to the pages the FragmentFactory
 * builds. Both are set by the Application before the holder is passed on.
 */
class AppContextHolder {
    lateinit var context: Context
    lateinit var preferences: SolmevanPreference
}
