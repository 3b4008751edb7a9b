/*
 * Supplies the current time as a Calendar in the default time zone and locale.
 */
package uk.co.quarator.maf.components;

import java.util.Calendar;

public class CalendarTimesource implements RelativeTimestamp.CurrentTimesource {
    @Override
    public Calendar currentTime() {
        return Calendar.getInstance();
    }
}
