/*
 * Base class for timestamps that hold milliseconds. Equality needs the same runtime class and
 * value, and the hash folds the long's high and low halves together, matching Long.hashCode.
 */
package app.player.model;

public class TimeStamp {
    public final long milliseconds;

    public TimeStamp(long l) {
        milliseconds = l;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        TimeStamp timeStamp = (TimeStamp) o;

        return milliseconds != timeStamp.milliseconds ? false : true;
    }

    @Override
    public final int hashCode() {
        return (int) (milliseconds ^ (milliseconds >>> 32));
    }

    @Override
    public final String toString() {
        return "TimeStamp " + milliseconds + "ms";
    }
}
