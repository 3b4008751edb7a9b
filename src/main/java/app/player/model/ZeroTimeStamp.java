/*
 * TimeStamp subtype, where ZERO is a shared instance holding 0 milliseconds.
 */
package app.player.model;

public final class ZeroTimeStamp extends TimeStamp
{

    public static final ZeroTimeStamp ZERO = new ZeroTimeStamp(0L);

    public ZeroTimeStamp(long l)
    {
        super(l);
    }

}
