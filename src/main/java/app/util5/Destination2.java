package app.util5;

/**
 * The destination (site) a host app reports its statistics under, which the trackers set their
 * site labels from. This app names none, so no constant is known.
 */
public enum Destination2 {
    ;

    /** The site label comScore sends as bbc_destination. */
    public final String label;

    Destination2(String label) {
        this.label = label;
    }
}
