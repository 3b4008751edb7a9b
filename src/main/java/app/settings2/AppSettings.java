package app.settings2;

/**
 * A value of the media selector's request, as text: the media id (kind 4) or the media set
 * (kind 1) that the selector's URL names.
 */
public final class AppSettings {
    public final String value;
    public final int kind;

    public AppSettings(String value, int kind) {
        this.value = value;
        this.kind = kind;
    }

    @Override
    public String toString() {
        return value;
    }
}
