/*
 * Input callback that emits a fresh NativeSignInError(false, 0, null), then stores the new text.
 */
package app.authui

import kotlin.jvm.internal.Lambda
import runtime.MutableState
import app.reader.NativeSignInError
import app.reader.NativeSignInViewModel

class TextEmitLambda(
    val emitter: NativeSignInViewModel,
    val textState: MutableState<String>,
    val kind: Int,
) : Lambda<Unit>(1), (Any?) -> Unit {

    override operator fun invoke(text: Any?) {
        val str = text as String
        // The result of tryEmit is not checked, so the text is stored either way.
        emitter.errors.tryEmit(NativeSignInError(false, 0, null))
        textState.value = str
    }
}
