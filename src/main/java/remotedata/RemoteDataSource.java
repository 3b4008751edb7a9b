/*
 * Two suspend-style fetches, content and metadata, each taking a Continuation and a string.
 */
package remotedata;

import kotlin.coroutines.Continuation;

public interface RemoteDataSource {
    Object fetchContent(Continuation continuation, String str);

    Object fetchMetadata(Continuation continuation, String str);
}
