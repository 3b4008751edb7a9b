// Stand-in for the player SDK (the media player library, which no public registry serves): only the
// members this app calls. The media selector's insecure base-URL setting, which the app hands to the
// player's configuration as a one-value stream (app.di.MediaSelectorProvider); the app builds it with
// the SDK's default.
package uk.co.quarator.smpan;

public final class MediaSelectorBaseUrl {
}
