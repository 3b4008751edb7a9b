/*
 * Immutable pair of a DataHolder and a Session, kept together as one value.
 */
package app.io;

import app.session.Session;
import app.task.DataHolder;

public final class SourcePair {
    public final DataHolder source;
    public final Session session;

    public SourcePair(DataHolder source, Session session) {
        this.source = source;
        this.session = session;
    }
}
