package reporting;

/**
 * A play request's player theme (its session's timeoutPolicy, its metadata's smpTheme): the style
 * resource the playout window's views take.
 */
public final class ReportingTimer {
    public final int themeResId;

    public ReportingTimer(int themeResId) {
        this.themeResId = themeResId;
    }
}
