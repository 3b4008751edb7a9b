package app.util5;

/**
 * When the trackers keep their events instead of sending them (the setting "cache_mode"): OFFLINE
 * keeps them only while they cannot be sent, ALL keeps every event until a flush, NEVER keeps none
 * (a batch that fails is dropped). The AT Internet tracker maps OFFLINE and ALL by ordinal to its
 * offline modes "required" and "always".
 */
public enum CacheMode {
    OFFLINE,
    ALL,
    NEVER;

    /** The mode named by the setting, in any case; null when it names none. */
    public static CacheMode fromString(String name) {
        for (CacheMode mode : values()) {
            if (mode.name().equalsIgnoreCase(name)) {
                return mode;
            }
        }
        return null;
    }
}
