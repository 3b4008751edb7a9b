// Left out of the build: the player's plugin set of app.di.AppComponent as the first commit has it
// (the two items added to the set that the player's provider, mediaplayer.ProviderFactory kind 1,
// hands SmpPlayerFactory.createPlayer): STATUS_PENDING and STATUS_DONE are MediaSelectorProvider
// kinds 2 and 3, the full-screen plugin factory (app.player.plugins, out) and
// mediaplugins.PluginFactory (nowhere), set aside in MediaSelectorProviderRoles.kt. To bring them in,
// move these lines back into AppComponent's constructor, after `new ProviderLists()`.
package app.di;

import app.di2.ProviderLists;
import mediaplayer.Constants;

public final class AppComponent {

    public AppComponent(final Context context) {
        ProviderLists lists = new ProviderLists();
        MediaSelectorProvider statusPending = Constants.STATUS_PENDING;
        // The set gets STATUS_PENDING then STATUS_DONE, plus the separate emptyItems list.
        lists.items.add(statusPending);
        MediaSelectorProvider statusDone = Constants.STATUS_DONE;
        lists.items.add(statusDone);
    }
}
