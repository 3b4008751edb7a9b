package app.inputmode

import app.state.g2_2
import kotlin.jvm.functions.Function1
import o1.q_2

/**
 * [InputModeControllerImpl] holds the current input mode state of the [InputModeController].
 */
class InputModeControllerImpl(initial: Int, onRequestInputModeChange: q_2) : InputModeController {
    var listener: Function1<*, *>? = null
    /**
     * Starts from InputMode built from the constructor's initial value.
     */
    val state: g2_2 = q8.b_2.S(InputMode(initial))
}
