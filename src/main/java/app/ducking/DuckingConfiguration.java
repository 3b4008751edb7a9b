package app.ducking;

/** The player's ducking settings, which the audio ducker keeps (none are read yet). */
public final class DuckingConfiguration {
}
