/*
 * Immutable ResolutionResult variant that carries only an integer failure code, fixed at
 * construction.
 */
package app.playback4;

public final class ResolutionFailure implements ResolutionResult {
    public final int code;

    public ResolutionFailure(int code) {
        this.code = code;
    }
}
