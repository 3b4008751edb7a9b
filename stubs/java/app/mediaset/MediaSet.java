// Stand-in for the player SDK (the media player library, which no public registry serves): only the
// members this app calls. A media set, as the media selector names one: a profile name and a kind.
package app.mediaset;

public final class MediaSet {

    public final String profile;
    public final int kind;

    public MediaSet(String profile, int kind) {
        this.profile = profile;
        this.kind = kind;
    }

    @Override
    public String toString() {
        return profile;
    }
}
