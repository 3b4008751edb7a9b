/*
 * Passes attach and detach on to every MediaDecoder in the list, in list order. The list is held
 * by reference, so later changes to it change who is notified. An element that is not a
 * MediaDecoder throws ClassCastException.
 */
package app.player.plugins;

import pluginapi.MediaDecoder;

import java.util.ArrayList;
import java.util.List;

public final class ListenerGroup implements AttachmentListener {
    public final List listeners;

    public ListenerGroup(ArrayList arrayList) {
        this.listeners = arrayList;
    }

    @Override // app.player.plugins.AttachmentListener
    public final void attached() {
        for (MediaDecoder mediaDecoder : (List<MediaDecoder>) this.listeners) {
            mediaDecoder.attach();
        }
    }

    @Override // app.player.plugins.AttachmentListener
    public final void detached() {
        for (MediaDecoder mediaDecoder : (List<MediaDecoder>) this.listeners) {
            mediaDecoder.detach();
        }
    }
}
