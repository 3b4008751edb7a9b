/*
 * Wraps a DataSource so that closing it lowers the owning StudyGuideRemoteSource's count of open
 * streams. The closed flag keeps a second close from lowering the count again. The update runs
 * under the lock of the owner's store, the same object that removeSource is called on.
 */
package app.io;

import app.bytes.DataSource;
import app.bytes.DelegatingSource;

import java.io.IOException;

import kotlin.Unit;

public final class ReferenceCountedStream extends DelegatingSource {
    public boolean closed;
    public final StudyGuideRemoteSource owner;

    public ReferenceCountedStream(StudyGuideRemoteSource owner, DataSource delegate) {
        super(delegate);
        this.owner = owner;
    }

    @Override
    public final void close() throws IOException {
        super.close();
        if (!this.closed) {
            this.closed = true;
            synchronized (this.owner.store) {
                StudyGuideRemoteSource source = this.owner;
                source.openStreams -= 1;
                // The last open stream removes a source that was marked for removal.
                if (source.openStreams == 0 && source.removalPending) {
                    source.store.removeSource(source);
                }
                Unit unit = Unit.INSTANCE;
            }
        }
    }
}
