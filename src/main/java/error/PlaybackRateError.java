/*
 * Media error with code 7101 that reports playback progressing at an integer percentage of the
 * expected rate. Its toString gives only the message, without the code.
 */
package error;

public final class PlaybackRateError implements MediaError {
    public final int rate;

    public PlaybackRateError(int rate0) {
        rate = rate0;
    }

    public String id() {
        return "7101";
    }

    public String message() {
        StringBuilder sb = new StringBuilder("Content is not progressing at the expected rate. Rate is ");
        // For rate 40 the message ends "Rate is 40% of expected rate"; negative or above-100
        // values are printed as given.
        return sb.append(rate).append("% of expected rate").toString();
    }

    public final String toString() {
        return message();
    }
}
