/*
 * Final subclass of TimerHelper that passes its ElapsedTimer straight to the parent constructor.
 */
package app.timing;

import app.receiver.TimerHelper;

public final class IntentHelper extends TimerHelper {

    public IntentHelper(ElapsedTimer cls) {
        super(cls);
    }
}
