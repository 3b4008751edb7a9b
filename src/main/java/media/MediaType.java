package media;

/** The kind of media a play request loads: live (primaryEnvironment) or on demand. */
public enum MediaType {
    primaryEnvironment,
    secondaryEnvironment
}
