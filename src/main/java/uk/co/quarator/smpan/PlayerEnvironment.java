// Written from its callers (a part of the player library that the repo lacks): only the members
// this app calls. The second half of a player configuration, beside its MediaSelectorConfig;
// the app makes it with its defaults and sets nothing on it.
package uk.co.quarator.smpan;

public class PlayerEnvironment {
}
