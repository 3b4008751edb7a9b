package app.playback4;

/**
 * A media resolution's result, as ResolutionFailure (a failure with its code) implements it:
 * a marker, since no file calls a member of it.
 */
public interface ResolutionResult {
}
