package app.deck;

/**
 * Keeps the reporting consumer given at construction. It holds no other state.
 */
public final class ModelHolder implements PausedListener2 {
    public final CommonAvReportingConsumer reportingConsumer;

    public ModelHolder(final CommonAvReportingConsumer reportingConsumer) {
        this.reportingConsumer = reportingConsumer;
    }
}
