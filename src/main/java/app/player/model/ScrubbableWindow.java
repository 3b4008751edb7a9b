/*
 * Describes a span of playback as a start, a middle ZeroTimeStamp and an end, plus whether
 * scrubbing is allowed. empty() and EmptyScrubbableWindow build the same all-zero, non-scrubbable
 * window. They compare equal because equals tests instanceof rather than the exact class.
 */
package app.player.model;

public class ScrubbableWindow {
    public final PlayheadTimeStamp start;
    public final ZeroTimeStamp duration;
    public final PlayheadTimeStamp end;

    public final boolean scrubbable;

    public ScrubbableWindow(PlayheadTimeStamp ps,ZeroTimeStamp z ,PlayheadTimeStamp pe ,boolean isScrubbable) {
        start = ps;
        duration = z;
        end = pe;
        scrubbable = isScrubbable;
    }

    /** The position, which the player keeps in the second field. */
    public ZeroTimeStamp getPosition() {
        return duration;
    }

    public static ScrubbableWindow empty() {
        return new ScrubbableWindow(new PlayheadTimeStamp(0),
                new ZeroTimeStamp(0),
                new PlayheadTimeStamp(0),
                false);
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) return true;
        if (o == null) return false;

        if (!(o instanceof ScrubbableWindow)) {
            return false;
        } else {
            ScrubbableWindow scrubbableWindow = (ScrubbableWindow) o;
            if (duration != null ? !duration.equals(scrubbableWindow.duration) : scrubbableWindow.duration != null) return false;
            // start must be non-null here, whereas duration and end may be null.
            if (!start.equals(scrubbableWindow.start)) return false;
            if (scrubbable != scrubbableWindow.scrubbable) return false;

            return end != null ? end.equals(scrubbableWindow.end) : scrubbableWindow.end == null;
        }
    }

    public final int hashCode() {
        // Hashes only duration and end, so windows that differ only in start or scrubbable share a
        // hash, and equals still tells them apart. For example, a middle of 5 ms and an end of 10
        // ms give 5*31+10 = 165.
        int hashCode = (duration != null ? duration.hashCode() : 0) * 31;
        return hashCode + (end != null ? end.hashCode() : 0);
    }

    public final String toString() {
        Object[] objArr = new Object[]{Long.valueOf(start.milliseconds), Long.valueOf(duration.milliseconds), Long.valueOf(end.milliseconds), scrubbable ? " (Scrubbable simulcast)" : ""};

        // Prints start, middle and end in milliseconds, for example 0/5000/60000 (Scrubbable
        // simulcast) for a scrubbable window.
        return String.format("%d/%d/%d%s", objArr);
    }
}
