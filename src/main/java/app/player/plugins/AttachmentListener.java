/*
 * Callback pair notified on attachment and later on detachment.
 */
package app.player.plugins;

public interface AttachmentListener {
    void attached();

    void detached();
}
