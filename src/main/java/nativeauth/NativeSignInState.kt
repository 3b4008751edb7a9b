package nativeauth

import app.reader.ReaderApi

/** Handed by the sign-in manager to the native sign-in screen before it starts. */
object NativeSignInState {
    @JvmField
    var sharedState: ReaderApi? = null

    @JvmField
    var initialized: Boolean = false
}
