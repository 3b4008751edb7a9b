/*
 * Whole-second time value that renders itself as a clock string, a worded duration, or an HH:mm
 * time of day in a chosen zone. Equality and hashing depend only on the seconds.
 */
package app.player.plugins;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public final class PlaybackTime {
    public final long seconds;

    public PlaybackTime(final long seconds) {
        this.seconds = seconds;
    }

    public static PlaybackTime of(final long n) {
        // Truncates toward zero, so 59999 ms becomes 59 seconds.
        return new PlaybackTime(n / 1000L);
    }

    public final long getHours() {
        return this.seconds / 3600L;
    }

    /**
     * Gives the minutes within the hour: 3725 s gives 62, then 62 % 60 = 2.
     */
    public final long getMinutes() {
        return this.seconds / 60L % 60L;
    }

    /**
     * Under an hour it gives minutes and seconds; otherwise it gives hours and minutes and drops
     * the seconds. For example, 3725 s gives "1 hour, 2 minutes" and 0 gives "0 minutes, 0
     * seconds".
     */
    public final String describe() {
        final long hours = this.getHours();
        final String s = "1 minute";
        if (hours == 0L) {
            final long minutes = this.getMinutes();
            final long seconds = this.seconds % 60L;
            String string;
            if (minutes == 1L) {
                string = s;
            } else {
                string = String.format("%s minutes", minutes);
            }
            String string2;
            if (seconds == 1L) {
                string2 = "1 second";
            } else {
                string2 = String.format("%s seconds", seconds);
            }
            return String.format("%s, %s", string, string2);
        }
        final long hours2 = this.getHours();
        final long minutes2 = this.getMinutes();
        String string3;
        if (hours2 == 1L) {
            string3 = "1 hour";
        } else {
            string3 = String.format("%s hours", hours2);
        }
        String string4;
        if (minutes2 == 1L) {
            string4 = s;
        } else {
            string4 = String.format("%s minutes", minutes2);
        }
        return String.format("%s, %s", string3, string4);
    }

    public final String format() {
        String format;
        if (this.getHours() == 0L) {
            format = String.format("%1$02d:%2$02d", this.getMinutes(), this.seconds % 60L);
        } else {
            // Hours are not padded, so 3725 s gives "1:02:05" while 125 s gives "02:05".
            format = String.format("%d:%2$02d:%3$02d", this.getHours(), this.getMinutes(), this.seconds % 60L);
        }
        return format;
    }

    /**
     * Treats the seconds as an offset from the epoch, so in UTC both 3600 and 90000 give "01:00".
     */
    public final String toAbsoluteString(final TimeZone timeZone) {
        final SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm");
        simpleDateFormat.setTimeZone(timeZone);
        return simpleDateFormat.format(new Date(this.seconds * 1000L));
    }

    @Override
    public final boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (o != null) {
            if (PlaybackTime.class == o.getClass()) {
                return this.seconds == ((PlaybackTime) o).seconds;
            }
        }
        return false;
    }

    @Override
    public final int hashCode() {
        final long seconds = this.seconds;
        return (int) (seconds ^ seconds >>> 32);
    }
}
