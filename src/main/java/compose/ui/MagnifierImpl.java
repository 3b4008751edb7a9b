/*
 * Concrete ErrorEventSender subclass whose constructor passes all four arguments unchanged to its
 * superclass.
 */
package compose.ui;

import kotlin.jvm.functions.Function0;

public final class MagnifierImpl extends ErrorEventSender {
    public MagnifierImpl(boolean z, x.m_2 view, Function0 function0, StateHolder stateHolder) {
        super(z, view, function0, stateHolder);
    }
}
