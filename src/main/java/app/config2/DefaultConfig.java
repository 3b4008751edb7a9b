package app.config2;

public final class DefaultConfig extends Config {
    /**
     * Shared single instance; it adds no members to Config.
     */
    public static final DefaultConfig INSTANCE = new DefaultConfig();
}
