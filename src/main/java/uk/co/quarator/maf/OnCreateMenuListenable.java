/*
 * Registers and unregisters callbacks, without arguments, for when a menu has been created.
 */
package uk.co.quarator.maf;

public interface OnCreateMenuListenable {
    void addOnCreateMenuListener(final OnCreateMenuListener listener);
    void removeOnCreateMenuListener(final OnCreateMenuListener listener);

    interface OnCreateMenuListener {
        void menuCreated();
    }
}
