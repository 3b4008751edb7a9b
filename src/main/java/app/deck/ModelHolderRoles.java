package app.deck;

// Left out of the build: the role of app.deck.ModelHolder as the first commit has it (a PausedListener2 keeping a
// CommonAvReportingConsumer). It needs
// PausedListener2, which exists nowhere. ModelHolder.java keeps the role the app calls:
// the topic list's tap on a topic (app.lists.MultiViewAdapter).

/**
 * Keeps the reporting consumer given at construction. It holds no other state.
 */
public final class ModelHolder implements PausedListener2 {
    public final CommonAvReportingConsumer reportingConsumer;

    public ModelHolder(final CommonAvReportingConsumer reportingConsumer) {
        this.reportingConsumer = reportingConsumer;
    }
}
