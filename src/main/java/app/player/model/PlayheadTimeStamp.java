/*
 * TimeStamp subtype, whose own class keeps it unequal to a ZeroTimeStamp with the same
 * milliseconds.
 */
package app.player.model;

public final class PlayheadTimeStamp extends TimeStamp
{
    public PlayheadTimeStamp(long l)
    {
        super(l);
    }
}
