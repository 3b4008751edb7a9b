package reporting;

/**
 * A play request's player theme (its session's timeoutPolicy, its metadata's smpTheme): the style
 * resource the playout window's views take (the SMP adapter's: audio or video) and the adapter's
 * mode (3), which nothing reads.
 */
public final class ReportingTimer {
    public final int themeResId;
    public final int mode;

    public ReportingTimer(int themeResId, int mode) {
        this.themeResId = themeResId;
        this.mode = mode;
    }
}
