package reporting;

/**
 * A play request's player theme (the SMP adapter's: its style, audio or video, and 3), which the
 * request's session and metadata carry; nothing reads it.
 */
public final class ReportingTimer {

    public final int style;
    public final int mode;

    public ReportingTimer(int style, int mode) {
        this.style = style;
        this.mode = mode;
    }
}
