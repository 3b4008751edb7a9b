// Written from its callers (a part of the player library that the repo lacks): only the members
// this app calls. The media selector's secure base-URL setting, which the app hands to the
// player's configuration as a one-value stream (app.di.MediaSelectorProvider kind 5), beside the
// insecure one: the player's environment (PlayerEnvironment), built with the SDK's defaults.
package uk.co.quarator.smpan;

public final class SecureMediaSelectorBaseUrl extends PlayerEnvironment {
}
