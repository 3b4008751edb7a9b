/*
 * Formats how long ago a timestamp was, such as "3 hours ago", or a dd/MM/yyyy date once it is
 * more than 25 days old. fromNow picks the largest unit with a nonzero whole count, checking days,
 * then hours, then minutes, then seconds. Each difference method reads the injected time source
 * again, so the clock can be swapped in tests, and successive reads within one call may differ
 * slightly.
 */
package uk.co.quarator.maf.components;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class RelativeTimestamp {

    private final Calendar timestamp;
    private final SimpleDateFormat dateFormat;
    private final CurrentTimesource timesource;

    public RelativeTimestamp(final Calendar timestamp, final CurrentTimesource timesource) {
        // Uses the device's default locale; the pattern itself is fixed, for example 03/07/2021.
        this.dateFormat = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());

        this.timestamp = timestamp;
        this.timesource = timesource;
    }

    private int calculateDayDifference() {
        // TimeUnit.convert truncates toward zero, so 47 hours gives 1 day; a timestamp in the
        // future gives zero or less.
        long difference = timesource.currentTime().getTimeInMillis() - timestamp.getTimeInMillis();
        return (int) TimeUnit.DAYS.convert(difference, TimeUnit.MILLISECONDS);
    }

    private int calculateHourDifference() {
        long difference = timesource.currentTime().getTimeInMillis() - timestamp.getTimeInMillis();
        return (int) TimeUnit.HOURS.convert(difference, TimeUnit.MILLISECONDS);
    }

    private int calculateMinuteDifference() {
        long difference = timesource.currentTime().getTimeInMillis() - timestamp.getTimeInMillis();
        return (int) TimeUnit.MINUTES.convert(difference, TimeUnit.MILLISECONDS);
    }

    private int calculateSecondsDifference() {
        // Plain long division, which also truncates, so 59,999 ms is 59 seconds.
        return (int) ((timesource.currentTime().getTimeInMillis() - timestamp.getTimeInMillis()) / 1000L);
    }

    private boolean shouldFormatAsDays() {
        return calculateDayDifference() > 0;
    }

    private boolean shouldFormatAsHours() {
        return calculateHourDifference() > 0;
    }

    private boolean shouldFormatAsMinutes() {
        return calculateMinuteDifference() > 0;
    }

    public String fromNow() {
        // Anything older than 25 whole days becomes an absolute date, so 26 days ago prints the
        // date instead of "26 days ago".
        if (calculateDayDifference() > 25) {
            return dateFormat.format(timestamp.getTime());
        }
        if (shouldFormatAsDays()) {
            int days = calculateDayDifference();
            // Exactly one whole day, from 24 up to just under 48 hours, uses the singular wording.
            return (days > 1) ? days + " days ago" : "a day ago";
        }
        if (shouldFormatAsHours()) {
            int hours = calculateHourDifference();
            return (hours > 1) ? hours + " hours ago" : "an hour ago";
        }
        if (shouldFormatAsMinutes()) {
            int minutes = calculateMinuteDifference();
            return (minutes > 1) ? minutes + " minutes ago" : "a minute ago";
        }
        // Only reached when the difference is under one minute, which also covers future
        // timestamps.
        int seconds = calculateSecondsDifference();
        // 45 to 59 seconds prints the number, such as "50 seconds ago"; 0 to 44, and negative
        // values from future times, print "a few seconds ago".
        return (seconds > 44) ? seconds + " seconds ago" : "a few seconds ago";
    }

    /**
     * Supplies "now" on each call, which keeps the result testable without the real clock.
     */
    public interface CurrentTimesource {
        Calendar currentTime();
    }
}
