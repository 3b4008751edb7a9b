// Stand-in for the player SDK (the media player library, which no public registry serves): only the
// members this app calls. The second half of a player configuration, beside its MediaSelectorConfig;
// the app makes it with its defaults and sets nothing on it.
package uk.co.quarator.smpan;

public class PlayerEnvironment {
}
