/*
 * Declares a state that reports whether it is active and exposes a Padding record.
 */
package app.intent;

import padding.Padding;

public interface Status {

    boolean isActive();

    Padding getRecord();
}
