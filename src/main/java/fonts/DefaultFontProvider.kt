package fonts

import android.graphics.Typeface
import uk.co.quarator.iDAuth.v5.usercore.UserCoreListener

/**
 * The typeface the toolkit's sign-in screens draw their text in; null means the platform default.
 */
class DefaultFontProvider : UserCoreListener {
    var typeface: Typeface? = null
}
